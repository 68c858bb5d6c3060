/*
 * Converts between the LeagueBattleRewardBuff aggregate and its stored LeagueBattleRewardBuffBean
 * form. save wraps the aggregate in a bean, and loadOne unwraps the stored bean back into the
 * aggregate.
 */
package com.mimetia.h5g.ladder.dao.mongodb;

import com.mimetia.h5g.ladder.aggr.LeagueBattleRewardBuff;
import com.mimetia.h5g.ladder.bean.LeagueBattleRewardBuffBean;
import com.mimetia.h5g.ladder.dao.LeagueBattleRewardBuffBeanDao;
import com.mimetia.h5g.ladder.dao.mongodb.repository.LeagueBattleRewardBuffBeanRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoLeagueBattleRewardBuffBeanDao implements LeagueBattleRewardBuffBeanDao {

    @Autowired
    private LeagueBattleRewardBuffBeanRepository repo;

    @Override
    public LeagueBattleRewardBuff loadOne(Long id) {
        LeagueBattleRewardBuffBean dto = repo.findById(id).orElse(null);
        // A missing id yields null instead of an exception, so callers must check the result.
        if (dto == null) {
            return null;
        }
        return dto.getEntity();
    }

    @Override
    public void save(LeagueBattleRewardBuff entity) {
        // Builds a new bean around the aggregate on each call, and the repository save then
        // inserts it or replaces the document with the same id.
        repo.save(new LeagueBattleRewardBuffBean(entity));
    }

    @Override
    public void remove(Long id) {

    }

}
