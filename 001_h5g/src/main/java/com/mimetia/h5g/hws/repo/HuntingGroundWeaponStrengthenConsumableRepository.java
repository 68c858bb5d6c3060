/*
 * Stores HuntingGroundWeaponStrengthenConsumable documents in MongoDB through MongoTemplate:
 * lookups by id or member, an insert that reports a taken id as false, and three amount updates by
 * id. The set and inc updates write without conditions, while the decrement checks stock in the
 * same server-side update, so no separate read is needed before deducting.
 */
package com.mimetia.h5g.hws.repo;

import com.mimetia.h5g.hws.aggr.HuntingGroundWeaponStrengthenConsumable;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class HuntingGroundWeaponStrengthenConsumableRepository {

    /**
     * Injected by Spring; every method goes through this template, so the entity's collection
     * follows MongoTemplate's mapping for the class.
     */
    @Autowired
    private MongoTemplate mongoTemplate;

    private final Class<HuntingGroundWeaponStrengthenConsumable> entityClass = HuntingGroundWeaponStrengthenConsumable.class;

    public HuntingGroundWeaponStrengthenConsumable findById(String id) {
        // MongoTemplate returns null when no document has this _id.
        return mongoTemplate.findById(id, entityClass);
    }

    public List<HuntingGroundWeaponStrengthenConsumable> findByMemberId(Long memberId) {
        // Matches the stored memberId field exactly; a member with no documents gives an empty
        // list.
        return mongoTemplate.find(new Query(Criteria.where("memberId").is(memberId)), entityClass);
    }

    /**
     * False when the id is already stored.
     */
    public boolean insert(HuntingGroundWeaponStrengthenConsumable entity) {
        try {
            // A second insert with the same id makes MongoDB reject the _id clash, which Spring
            // raises as DuplicateKeyException; other failures are not caught and reach the caller.
            mongoTemplate.insert(entity);
            return true;
        } catch (DuplicateKeyException e) {
            return false;
        }
    }

    public void updateSetAmountById(String id, long amount) {
        // updateFirst without upsert: an unknown id changes nothing and raises no error, and the
        // caller gets no signal either way.
        mongoTemplate.updateFirst(new Query(Criteria.where("_id").is(id)), new Update().set("amount", amount), entityClass);
    }

    public void updateIncAmountById(String id, long amount) {
        // The $inc runs atomically on the server, so concurrent calls add up; a negative amount
        // lowers the count with no floor.
        mongoTemplate.updateFirst(new Query(Criteria.where("_id").is(id)), new Update().inc("amount", amount), entityClass);
    }

    /**
     * Deducts only when the stored amount covers it; false for an unknown id or a short amount.
     */
    public boolean updateDecAmountById(String id, long amount) {
        // The gte filter and the $inc sit in one updateFirst, so the check and the deduction are
        // atomic; for example, stored 5 with amount 3 matches and leaves 2, while amount 6 matches
        // nothing.
        Query query = new Query(Criteria.where("_id").is(id).and("amount").gte(amount));
        // The result is true only when one document was modified; an amount of 0 matches but
        // changes nothing, so the modified count is 0 and it returns false.
        return mongoTemplate.updateFirst(query, new Update().inc("amount", -amount), entityClass).getModifiedCount() == 1;
    }
}
