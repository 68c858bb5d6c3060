/*
 * Stores GiMbrsData in MongoDB, wrapped in GiDTO documents whose _id is memberId@activityId.
 * Whole-entity loads and saves go through the Spring Data repository. The four update methods use
 * MongoTemplate to find the document by that same key and then set or increment one field. When no
 * document exists yet, the recharge, cost and creation-time updates save a fresh record carrying
 * the given value instead, while the rank update writes nothing.
 */
package com.mimetia.h5g.gi.dao.mongodb;

import com.mimetia.h5g.gi.aggr.GiMbrsData;
import com.mimetia.h5g.gi.dao.GiDao;
import com.mimetia.h5g.gi.dao.mongodb.repository.GiDTORepository;
import com.mimetia.h5g.gi.dto.GiDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class GiMongodbDao implements GiDao {
    @Autowired
    private GiDTORepository repo;
    @Autowired
    MongoTemplate mongoTemplate;

    @Override
    public GiMbrsData loadOne(String id) {
        GiDTO dto = repo.findById(id).orElse(null);
        if (dto == null) {
            return null;
        } else {
            return dto.getEntity();
        }
    }

    @Override
    public void save(GiMbrsData entity) {
        repo.save(new GiDTO(entity));
    }

    @Override
    public void remove(String id) {
        //no need!
    }

    @Override
    public void updateGiCount(Long id, int giActivityId, int value) {
        // Without an injected MongoTemplate, each update method returns without writing.
        if (mongoTemplate == null) {
            return;
        }
        Query query = new Query();
        // The key matches GiDTO's id format, e.g. member 1001 in activity 7 gives "1001@7".
        query.addCriteria(Criteria.where("_id").is(id + "@" + giActivityId));
        GiDTO dto = mongoTemplate.findOne(query, GiDTO.class);
        if (null == dto) {
            return;
        }
        Update update = new Update();
        // Overwrites the rank with the given value rather than adding to it.
        update.set("entity.giRank", value);
        mongoTemplate.findAndModify(query, update, GiDTO.class);
    }

    @Override
    public void updateGiRecharge(Long id, int giActivityId, int recharge) {
        if (mongoTemplate == null) {
            return;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id + "@" + giActivityId));
        GiDTO dto = mongoTemplate.findOne(query, GiDTO.class);
        if (null == dto) {
            // On the first recharge for this pair, the new record holds the amount, zero rank and
            // cost, and -1 as creation time.
            save(new GiMbrsData(giActivityId, id, 0, recharge, 0, -1L));
            return;
        }
        Update update = new Update();
        // Existing records accumulate, so two recharges of 70 leave the total 140 higher than
        // before.
        update.inc("entity.recharge", recharge);
        mongoTemplate.findAndModify(query, update, GiDTO.class);
    }

    @Override
    public void updateGiCost(Long id, int giActivityId, int cost) {
        if (mongoTemplate == null) {
            return;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id + "@" + giActivityId));
        GiDTO dto = mongoTemplate.findOne(query, GiDTO.class);
        if (null == dto) {
            save(new GiMbrsData(giActivityId, id, 0, 0, cost, -1L));
            return;
        }
        Update update = new Update();
        update.inc("entity.cost", cost);
        mongoTemplate.findAndModify(query, update, GiDTO.class);
    }

    @Override
    public void updateGiCreateTime(Long id, int giActivityId, long currTime) {
        if (mongoTemplate == null) {
            return;
        }
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id + "@" + giActivityId));
        GiDTO dto = mongoTemplate.findOne(query, GiDTO.class);
        if (null == dto) {
            // A missing record is created with this creation time already filled in.
            save(new GiMbrsData(giActivityId, id, 0, 0, 0, currTime));
            return;
        }
        Update update = new Update();
        // Unlike recharge and cost, the creation time is replaced, not summed.
        update.set("entity.timeCreate", currTime);
        mongoTemplate.findAndModify(query, update, GiDTO.class);
    }
}
