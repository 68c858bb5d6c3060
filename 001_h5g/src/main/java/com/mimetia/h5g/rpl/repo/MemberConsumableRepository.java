/*
 * Stores member consumables in MongoDB, each wrapped in a MemberConsumableDTO whose entity field
 * holds the data, so queries address the count as entity.amount. Reads unwrap the DTO, and insert
 * reports success as a boolean. Three updates set, add to, or conditionally subtract from the
 * amount by document id.
 */
package com.mimetia.h5g.rpl.repo;

import com.mimetia.h5g.rpl.aggr.MemberConsumable;
import com.mimetia.h5g.rpl.dto.MemberConsumableDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("all")
public class MemberConsumableRepository {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Returns null when no document has this id.
     */
    public MemberConsumable findById(String id) {
        MemberConsumableDTO dto = mongoTemplate.findById(id, MemberConsumableDTO.class);
        if (dto == null) {
            return null;
        } else {
            return dto.getEntity();
        }
    }

    /**
     * Any exception, such as a duplicate id, yields false instead of propagating.
     */
    public boolean insert(MemberConsumable entity) {
        try {
            mongoTemplate.insert(new MemberConsumableDTO(entity));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * If no document matches, nothing changes and no error is raised; the returned document is
     * ignored.
     */
    public void updateSetAmountById(String id, int amount) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));
        Update update = new Update();
        update.set("entity.amount", amount);
        mongoTemplate.findAndModify(query, update, MemberConsumableDTO.class);
    }

    /**
     * A negative amount lowers the count with no floor. A missing document is not created.
     */
    public void updateIncAmountById(String id, int amount) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));
        Update update = new Update();
        update.inc("entity.amount", amount);
        mongoTemplate.findAndModify(query, update, MemberConsumableDTO.class);
    }

    public boolean updateDecAmountById(String id, int amount) {
        // The sign is normalized, so requests of 5 and -5 both subtract 5.
        if (amount < 0) {
            amount = -amount;
        }
        Query query = new Query();
        // The gte filter makes the check and the decrement one atomic operation. With 3 stored, a
        // request for 5 matches nothing and returns false; with 7 stored, the count becomes 2 and
        // the method returns true.
        query.addCriteria(Criteria.where("_id").is(id).and("entity.amount").gte(amount));
        Update update = new Update();
        update.inc("entity.amount", -amount);
        MemberConsumableDTO dto = mongoTemplate.findAndModify(query, update, MemberConsumableDTO.class);
        return dto != null;
    }
}
