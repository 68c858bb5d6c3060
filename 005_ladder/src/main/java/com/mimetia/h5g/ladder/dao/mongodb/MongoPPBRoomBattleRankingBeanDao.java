/*
 * Saves PPB room battle ranking documents and finds one by its roomId field through a derived
 * repository query.
 */
package com.mimetia.h5g.ladder.dao.mongodb;

import com.mimetia.h5g.ladder.bean.PPBRoomBattleRankingBean;
import com.mimetia.h5g.ladder.dao.PPBRoomBattleRankingBeanDao;
import com.mimetia.h5g.ladder.dao.mongodb.repository.PPBRoomBattleRankingBeanRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoPPBRoomBattleRankingBeanDao implements PPBRoomBattleRankingBeanDao {

    @Autowired
    private PPBRoomBattleRankingBeanRepository repo;

    @Override
    public void save(PPBRoomBattleRankingBean ppbRoomBattleRankingBean) {
        // Inserts the document or replaces the one with the same id.
        repo.save(ppbRoomBattleRankingBean);
    }

    @Override
    public PPBRoomBattleRankingBean findByRoomId(long roomId) {
        // Returns null when no ranking matches this roomId. If more than one matches, the
        // single-result query throws.
        return repo.findByRoomId(roomId);
    }
}
