/*
 * Wraps MongoTemplate access to PddDto and PddHelpDto documents, each matched by member id in _id.
 * Most writes are single findAndModify calls that pair the _id match with a bound on the current
 * value. The check and the change therefore happen together on the server, and a call whose
 * condition fails changes nothing. Methods that return a document give back the state before the
 * update, or null when nothing matched.
 */
package com.mimetia.h5g.pdd.dao;

import static org.springframework.data.mongodb.core.query.Criteria.where;

import com.mimetia.h5g.pdd.dto.PddDto;
import com.mimetia.h5g.pdd.dto.PddHelpDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class PddDao {

    @Autowired
    private MongoTemplate mongoTemplate;


    /**
     * 保存
     */
    public void save(PddDto dto) {
        // save replaces the whole stored document with the same id, or inserts it if none exists.
        mongoTemplate.save(dto);
    }
    /**
     * 保存
     */
    public void savePddHelpDto(PddHelpDto dto) {
        mongoTemplate.save(dto);
    }

    /**
     * 获取对象
     */
    public PddDto find(long id) {
        return mongoTemplate.findById(id, PddDto.class);
    }

    /**
     * 获取对象
     */
    public PddHelpDto findPddHelpDto(long id) {
        return mongoTemplate.findById(id, PddHelpDto.class);
    }

    /**
     * 增加
     */
    public void incLoop(long id) {
        Query query = new Query();
        query.addCriteria(where("_id").is(id));

        Update update = new Update();
        update.inc("loop", 1);

        mongoTemplate.findAndModify(query, update, PddHelpDto.class);
    }

    /**
     * 根据cdk找对象
     */
    public PddDto findByCdk(String cdk) {
        Query query = new Query(where("cdk").is(cdk));
        return mongoTemplate.findOne(query, PddDto.class);
    }

    public void updateFirstHelped(long memberId,int status){
        Query query = new Query();
        query.addCriteria(where("_id").is(memberId));

        Update update = new Update();
        update.set("firstHelped", status);

        mongoTemplate.findAndModify(query, update, PddDto.class);
    }

    public void updateFirstLogin(long memberId,int status){
        Query query = new Query();
        query.addCriteria(where("_id").is(memberId));

        Update update = new Update();
        update.set("firstLogin", status);

        mongoTemplate.findAndModify(query, update, PddDto.class);
    }

    public void updateBigReward(long memberId){
        Query query = new Query();
        query.addCriteria(where("_id").is(memberId));

        Update update = new Update();
        update.set("bigReward", 2);//已领取

        mongoTemplate.findAndModify(query, update, PddDto.class);
    }

    /**
     * 帮砸次数转出
     */
    public void takeHelpTickets(long memberId,int value){
        Query query = new Query();
        // The gte guard makes the transfer all-or-nothing. With helpCounts 3 and value 5, nothing
        // matches and neither field changes. With value 2, helpCounts drops to 1 and tickets rises
        // by 2.
        query.addCriteria(where("_id").is(memberId).and("helpCounts").gte(value));

        Update update = new Update();
        update.inc("helpCounts", -value);
        update.inc("tickets", value);

        mongoTemplate.findAndModify(query, update, PddDto.class);
    }


    public void addHelpers(long memberId,long helpId){
        Query query = new Query();
        query.addCriteria(where("_id").is(memberId));

        Update update = new Update();
        // addToSet keeps helpers free of duplicates, so adding the same id twice leaves a single
        // entry.
        update.addToSet("helpers", helpId);

        mongoTemplate.findAndModify(query, update, PddHelpDto.class);
    }

    /**
     * 帮别人砸金蛋
     */
    public void help(long helpId,long memberId){
        Query query = new Query();
        query.addCriteria(where("_id").is(helpId));

        Update update = new Update();
        update.addToSet("helpers", memberId);
        // tickets is incremented even when memberId is already in helpers, because the inc has no
        // membership condition.
        update.inc("tickets", 1);

        mongoTemplate.findAndModify(query, update, PddDto.class);
    }



    /**
     * 增加
     */
    public PddDto incGold(long memberId, int value) {

        Query query = new Query();
        // The filter keeps the result below 8888800. With value 100, only gold below 8888700
        // matches, so 8888699 becomes 8888799, while 8888700 stays unchanged and null is returned.
        query.addCriteria(where("_id").is(memberId).and("gold").lt(8888800 - value));

        Update update = new Update();
        update.inc("gold", value);

        return mongoTemplate.findAndModify(query, update, PddDto.class);
    }

    /**
     * 增加
     */
    public PddDto incYB(long memberId, int value) {

        Query query = new Query();
        // Same bound pattern with 200: after the increment, yuanbao is at most 199.
        query.addCriteria(where("_id").is(memberId).and("yuanbao").lt(200 - value));

        Update update = new Update();
        update.inc("yuanbao", value);

        return mongoTemplate.findAndModify(query, update, PddDto.class);
    }

    /**
     * 增加
     */
    public PddDto incDia(long memberId, int value, int poolId) {

        int others = 0;
        // Pool 11 widens the bound by one, so dia may reach 200 there while other pools stop at
        // 199. With value 5, a dia of 195 matches only in pool 11.
        if (11 == poolId) {
            others++;
        }

        Query query = new Query();
        query.addCriteria(where("_id").is(memberId).and("dia").lt(200 - value + others));

        Update update = new Update();
        update.inc("dia", value);

        return mongoTemplate.findAndModify(query, update, PddDto.class);
    }


    /**
     * 复仇值
     */
    public PddDto incRealGold(long memberId, int value) {

        Query query = new Query();
        // lte rather than lt lets realGold land exactly on 500. With value 50, a realGold of 450
        // still matches and becomes 500.
        query.addCriteria(where("_id").is(memberId).and("realGold").lte(500 - value));

        Update update = new Update();
        update.inc("realGold", value);

        return mongoTemplate.findAndModify(query, update, PddDto.class);
    }


    public PddHelpDto incRealGold2(long memberId, int value) {

        Query query = new Query();
        query.addCriteria(where("_id").is(memberId));

        Update update = new Update();
        // Unlike incGold, this increments gold on the PddHelpDto record without any upper bound.
        update.inc("gold", value);

        return mongoTemplate.findAndModify(query, update, PddHelpDto.class);
    }

    /**
     * 减次数
     */
    public void costTickets(long memberId) {

        Query query = new Query();
        // Requiring at least one ticket keeps tickets from going negative. The decrement and the
        // counts increment are applied together or not at all.
        query.addCriteria(where("_id").is(memberId).and("tickets").gte(1));

        Update update = new Update();
        update.inc("tickets", -1);

        update.inc("counts", 1);

        mongoTemplate.findAndModify(query, update, PddDto.class);
    }


}
