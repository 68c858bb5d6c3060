/*
 * Saves and loads league member info documents, looking them up by passing globalId as the
 * document id.
 */
package com.mimetia.h5g.ladder.dao.mongodb;

import com.mimetia.h5g.ladder.bean.LeagueMemberInfoBean;
import com.mimetia.h5g.ladder.dao.LeagueMemberInfoBeanDao;
import com.mimetia.h5g.ladder.dao.mongodb.repository.LeagueMemberInfoBeanRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoLeagueMemberInfoBeanDao implements LeagueMemberInfoBeanDao {

    @Autowired
    private LeagueMemberInfoBeanRepository repository;

    @Override
    public void save(LeagueMemberInfoBean dto) {
        // Inserts the document or replaces the one with the same id.
        repository.save(dto);
    }

    @Override
    public LeagueMemberInfoBean findByGlobalId(long globalId) {
        // Returns null when no document has this id.
        return repository.findById(globalId).orElse(null);
    }

}
