/*
 * Keeps each member's chip experience pool in MongoDB as one HuntingGroundChipExpAccountDTO
 * document whose id is the member id. Only insert creates the account; the increase and decrease
 * updates act only on an existing document and never create one. Decreasing never drives the
 * amount below zero, and it reports how much was actually taken.
 */
package com.mimetia.h5g.hgc.dao.mongodb;

import com.mimetia.h5g.hgc.aggr.HuntingGroundChipExpAccount;
import com.mimetia.h5g.hgc.dao.HuntingGroundChipExpAccountDao;
import com.mimetia.h5g.hgc.dto.HuntingGroundChipExpAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbHuntingGroundChipExpAccountDao implements HuntingGroundChipExpAccountDao {

    @Autowired
    private MongoTemplate mongoTemplate;
    private final Class<HuntingGroundChipExpAccountDTO> entityClass = HuntingGroundChipExpAccountDTO.class;

    @Override
    public void insert(HuntingGroundChipExpAccount huntingGroundChipExpAccount) {
        // An account that already exists for the member is left as it is; other failures propagate.
        try {
            HuntingGroundChipExpAccountDTO dto = new HuntingGroundChipExpAccountDTO(huntingGroundChipExpAccount);
            dto.setUpdateTime(System.currentTimeMillis());
            mongoTemplate.insert(dto);
        } catch (DuplicateKeyException e) {

        }
    }

    @Override
    public void increaseExpAmount(Long memberId, int value) {
        Query query = new Query();
        // _id is the member id; updateFirst does not upsert, so a member without an account gains
        // nothing and no error is raised.
        query.addCriteria(Criteria.where("_id").is(memberId));
        Update update = new Update();
        update.inc("expAmount", value);
        update.set("updateTime", System.currentTimeMillis());
        mongoTemplate.updateFirst(query, update, entityClass);
    }

    @Override
    public int decreaseExpAmount(Long memberId, int value) {
        int decValue = value;

        Query query = new Query();
        // First try: take the full value only when the pool holds at least that much, and report
        // value as taken.
        query.addCriteria(Criteria.where("_id").is(memberId).and("expAmount").gte(decValue));
        Update update = new Update();
        update.inc("expAmount", -decValue);
        update.set("updateTime", System.currentTimeMillis());
        HuntingGroundChipExpAccountDTO dto = mongoTemplate.findAndModify(query, update, entityClass);

        // 如果经验不足，直接扣到0
        if (dto == null) {
            query = new Query();
            // Fallback when the pool is short but positive: empty it. An amount of 30 with value
            // 50 fails the first query, matches here and is set to 0.
            query.addCriteria(Criteria.where("_id").is(memberId).and("expAmount").gt(0).lt(decValue));
            update = new Update();
            update.set("expAmount", 0);
            update.set("updateTime", System.currentTimeMillis());
            dto = mongoTemplate.findAndModify(query, update, entityClass);
            if(dto != null) {
                // findAndModify returns the pre-update document, so this is the amount that was
                // emptied, 30 in the example.
                decValue = dto.getExpAmount();
            } else {
                // With no account or an empty pool, nothing is taken and 0 is returned.
                decValue = 0;
            }
        }

        return decValue;
    }

    @Override
    public boolean isExistsByMemberId(Long memberId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(memberId));
        return mongoTemplate.exists(query, entityClass);
    }

    @Override
    public HuntingGroundChipExpAccount findByMemberId(Long memberId) {
        // Looks the account up by member id as _id and returns null when the member has none.
        HuntingGroundChipExpAccountDTO entity = mongoTemplate.findById(memberId, entityClass);
        if (entity != null) {
            return entity.toEntity();
        }
        return null;
    }
}
