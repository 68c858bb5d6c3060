/*
 * Holds a per-member balance document in MongoDB, with the member id as _id, read and written
 * through MongoTemplate. Each write also sets updateTime from TimesService. A document must exist
 * through insert before increaseAmount or decreaseAmount can change it, because both use
 * findAndModify without upsert and report false on no match.
 */
package com.mimetia.h5g.account.dao.mongodb.repository;

import com.mimetia.h5g.account.dto.MongodbWuJingMoneyDTO;
import com.mimetia.h5g.times.service.TimesService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 勇者激活货币
 *
 */


@Component
public class MongodbWuJingMoneyDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    @Autowired
    private TimesService timesService;

    /**
     * Every query below maps to this document class and its collection.
     */
    private final Class<MongodbWuJingMoneyDTO> entityClass = MongodbWuJingMoneyDTO.class;

    /**
     * Failures are swallowed and returned as false. One example is a duplicate _id for a member
     * who was already inserted.
     */
    public boolean insert(MongodbWuJingMoneyDTO dto){
        try {
            dto.setUpdateTime(timesService.getTime());
            mongoTemplate.insert(dto);
            return Boolean.TRUE;
        }catch (Exception e){
            return Boolean.FALSE;
        }
    }

    public MongodbWuJingMoneyDTO loadOne(Long id){
        return mongoTemplate.findById(id,entityClass);
    }

    /**
     *
     * @param memberId
     * @param amount    负数表示可以减金币，正数表示可以添加金币
     */
    public boolean increaseAmount(Long memberId, int amount){
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(memberId));
        Update update = new Update();
        update.inc("amount", amount);
        update.set("updateTime",timesService.getTime());
        // Only null versus non-null is checked, so false means there is no document for this
        // member. Positive or negative amounts are added as given, with no floor.
        MongodbWuJingMoneyDTO dto = mongoTemplate.findAndModify(query,update,entityClass);
        return dto!=null;
    }

    /**
     *
     * @param memberId
     * @param amount 要扣除的数量，余额不足时不扣除
     * @return  true:操作成功,false:不满足查询条件
     */
    public boolean decreaseAmount(Long memberId, int amount){
        Query query = new Query();
        // Filtering on amount at or above the debit inside the same findAndModify makes the check
        // and the update atomic. With 40 stored, a debit of 25 leaves 15 and returns true. A
        // second debit of 25 then finds no match, returns false and changes nothing.
        query.addCriteria(Criteria.where("_id").is(memberId).and("amount").gte(amount));
        Update update = new Update();
        update.inc("amount", -amount);
        update.set("updateTime",timesService.getTime());
        MongodbWuJingMoneyDTO dto = mongoTemplate.findAndModify(query,update,entityClass);
        return dto!=null;
    }


    public long getUpdateTime(Long memberId) {
        try {
            Query query = new Query();
            query.addCriteria(Criteria.where("_id").is(memberId));
            MongodbWuJingMoneyDTO dto = mongoTemplate.findOne(query, entityClass);
            if (dto != null) {
                return dto.getUpdateTime();
            } else {
                // Callers cannot tell a missing document from one just written, since both give a
                // current time. Only -1 marks an exception.
                return timesService.getTime();
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
