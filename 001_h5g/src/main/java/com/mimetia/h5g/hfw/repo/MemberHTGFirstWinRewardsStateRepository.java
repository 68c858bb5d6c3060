/*
 * Keeps each member's first-win reward state in MongoDB, keyed by member id. insert creates a
 * whole record and findById reads it. Two in-place updates change the rewardIdsNotAvailable set
 * and the syncFix flag: one adds a single key, the other replaces the whole set.
 */
package com.mimetia.h5g.hfw.repo;

import com.mimetia.h5g.hfw.aggr.MemberHTGFirstWinRewardsState;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MemberHTGFirstWinRewardsStateRepository {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Type token passed to every MongoTemplate call, so all of them use the same mapped
     * collection.
     */
    private Class<MemberHTGFirstWinRewardsState> entityClass = MemberHTGFirstWinRewardsState.class;

    public boolean insert(MemberHTGFirstWinRewardsState entity) {
        // Any exception, including a duplicate id when the record already exists, is turned into
        // false.
        try {
            mongoTemplate.insert(entity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public MemberHTGFirstWinRewardsState findById(Long id) {
        return mongoTemplate.findById(id, entityClass);
    }

    /**
     * Adds the "type@tid" key, creating the member's document when it is missing; a document made
     * here is current, so it is marked synced.
     */
    public void updateRewardIdsNotAvailableById(Long id, String rewardId) {
        Query query = new Query(Criteria.where("_id").is(id));
        // setOnInsert applies only when the upsert creates the document, so an existing document
        // keeps its current syncFix.
        mongoTemplate.upsert(query, new Update().addToSet("rewardIdsNotAvailable", rewardId).setOnInsert("syncFix", 1), entityClass);
    }

    /**
     * Replaces the whole set rather than adding to it, and sets syncFix to 1. Unlike the upsert
     * above, updateFirst writes nothing when no document has this id.
     */
    public void updateSyncById(Long id, Set<String> rewardIdsNotAvailable) {
        Query query = new Query(Criteria.where("_id").is(id));
        Update update = new Update();
        update.set("rewardIdsNotAvailable", rewardIdsNotAvailable);
        update.set("syncFix", 1);
        mongoTemplate.updateFirst(query, update, entityClass);
    }
}
