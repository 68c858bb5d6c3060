/*
 * Reads and writes per-member first-win state documents through MongoTemplate, keyed by member id.
 * insert reports success as a boolean, so callers can fall back to findById when another writer
 * created the document first. The two update methods overwrite selected fields in place.
 */
package com.mimetia.h5g.hfw.repo;

import com.mimetia.h5g.hfw.aggr.MemberHTGFirstWinState;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MemberHTGFirstWinStateRepository {

    @Autowired
    private MongoTemplate mongoTemplate;

    private Class<MemberHTGFirstWinState> entityClass = MemberHTGFirstWinState.class;

    /**
     * Any exception, including a duplicate _id from a concurrent insert, becomes false instead of
     * propagating.
     */
    public boolean insert(MemberHTGFirstWinState entity) {
        try {
            mongoTemplate.insert(entity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public MemberHTGFirstWinState findById(Long id) {
        return mongoTemplate.findById(id, entityClass);
    }

    /**
     * The wined map is written only when a level is supplied; this method never stores the level
     * itself.
     */
    public void updateParticipatedById(boolean participated, boolean bountyParticipated, Long id, Integer level, Map<Long, Boolean> wined) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));
        Update update = new Update();
        update.set("participated", participated);
        update.set("bountyParticipated", bountyParticipated);
        if (level != null) {
            update.set("wined", wined);
        }
        // findAndModify is called without upsert, so if the document is missing nothing is created
        // and nothing is written.
        mongoTemplate.findAndModify(query, update, entityClass);
    }

    /**
     * Persists the day counter, both flags and the wined map, but not the level.
     */
    public void update(MemberHTGFirstWinState entity) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(entity.getId()));
        Update update = new Update();
        update.set("dayCounter", entity.getDayCounter());
        update.set("participated", entity.isParticipated());
        update.set("bountyParticipated", entity.isBountyParticipated());
        update.set("wined", entity.getWined());
        mongoTemplate.findAndModify(query, update, entityClass);
    }
}
