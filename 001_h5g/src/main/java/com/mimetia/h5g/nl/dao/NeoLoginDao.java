/*
 * Reads and writes the neo-login Mongo documents through MongoTemplate. It offers plain find-by-id
 * and save for the main, aggregate and order documents, plus targeted field updates. Per-day
 * entries are addressed with dotted paths built from the day number, so one day changes without
 * rewriting the whole document. Each targeted update is a single findAndModify without upsert, so
 * its field changes apply together and nothing is inserted when the id is absent.
 */
package com.mimetia.h5g.nl.dao;

import com.mimetia.h5g.nl.dto.NeoLoginAggrDTO;
import com.mimetia.h5g.nl.dto.NeoLoginMainDTO;
import com.mimetia.h5g.nl.dto.OrdersDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class NeoLoginDao {

    @Autowired
    MongoTemplate mongoTemplate;

    /**
     * Main documents are keyed by a long id, while aggregates and orders use String ids. The save
     * methods replace the stored document with the same id, or insert it if there is none.
     */
    public NeoLoginMainDTO findNeoLoginMainDTO(long id){
        return mongoTemplate.findById(id, NeoLoginMainDTO.class);
    }

    public NeoLoginAggrDTO findNeoLoginAggrDTO(String id){
        return mongoTemplate.findById(id, NeoLoginAggrDTO.class);
    }

    public OrdersDTO findOrdersDTO(String id){
        return mongoTemplate.findById(id, OrdersDTO.class);
    }

    public void saveNeoLoginMainDTO(NeoLoginMainDTO dto){
        mongoTemplate.save(dto);
    }

    public void saveNeoLoginAggrDTO(NeoLoginAggrDTO dto){
        mongoTemplate.save(dto);
    }

    public void saveOrdersDTO(OrdersDTO dto){
        mongoTemplate.save(dto);
    }

    /**
     * 更新订单状态
     */
    public boolean finishOrder(String id, long time){
        if(mongoTemplate != null){
            Query query =new Query();
            //过滤条件
            query.addCriteria(Criteria.where("_id").is(id).and("status").is(0));

            //修改数据
            Update update = new Update();
            update.set("status", 1);
            update.inc("finishTime", time);

            OrdersDTO m = mongoTemplate.findAndModify(query, update, OrdersDTO.class);
            return null != m;
        }
        return false;
    }

    /**
     * Only positive arguments become updates. For example, with day 3, chargeStatus 0 and
     * chargeValue 50, the only change is adding 50 to days.3.chargeValue.
     */
    public void chargeReward(String id, int day, int chargeStatus, int chargeValue){
        if(mongoTemplate != null){
            Query query =new Query();
            //过滤条件
            query.addCriteria(Criteria.where("_id").is(id));

            //修改数据
            Update update = new Update();
            if(chargeStatus > 0){
                update.set("days." + day + ".chargeStatus1", chargeStatus);
            }
            if(chargeValue > 0){
                update.inc("days." + day + ".chargeValue",  chargeValue);
            }

            mongoTemplate.findAndModify(query, update, NeoLoginAggrDTO.class);
        }
    }

    public void giftPReward(String id, int day, int type){
        if(mongoTemplate != null){
            Query query =new Query();
            //过滤条件
            query.addCriteria(Criteria.where("_id").is(id));

            //修改数据
            Update update = new Update();
            // Types 1 and 2 set their own part to 1 and pSum to 2. Type 3 sets pSum to 1 and both
            // parts to 2. Any other type leaves the update empty.
            if(type == 1){
                update.set("days." + day + ".p1",  1);
                update.set("days." + day + ".pSum",  2);
            }else if(type == 2){
                update.set("days." + day + ".p2",  1);
                update.set("days." + day + ".pSum",  2);
            }else if(type == 3){
                update.set("days." + day + ".pSum",  1);
                update.set("days." + day + ".p1",  2);
                update.set("days." + day + ".p2",  2);
            }

            mongoTemplate.findAndModify(query, update, NeoLoginAggrDTO.class);
        }
    }

    public void daySignStatus(String id, int day, int status, int type){
        Query query =new Query();
        //过滤条件
        query.addCriteria(Criteria.where("_id").is(id));

        //修改数据
        Update update = new Update();
        // Type 1 writes days.<day>.freeSign and type 2 writes days.<day>.chargeSign. Any other
        // type leaves the update empty.
        if(type == 1){
            update.set("days." + day + ".freeSign",  status);
        }else if(type == 2){
            update.set("days." + day + ".chargeSign", status);
        }
        mongoTemplate.findAndModify(query, update, NeoLoginAggrDTO.class);
    }

    public void sumSignDaysCountsInc(String id){
        if(mongoTemplate != null){
            Query query =new Query();
            //过滤条件
            query.addCriteria(Criteria.where("_id").is(id));

            //修改数据
            Update update = new Update();
            // Both counters rise by one in the same update, so they stay in step until
            // sumSignRewardStatus overwrites currentLoopSumSignDays.
            update.inc("sumSignDays", 1);
            update.inc("currentLoopSumSignDays", 1);

            mongoTemplate.findAndModify(query, update, NeoLoginAggrDTO.class);
        }
    }

    public void sumSignRewardStatus(String id, int type, int status, int currentLoopSumSignDays){
        if(mongoTemplate != null){
            Query query =new Query();
            //过滤条件
            query.addCriteria(Criteria.where("_id").is(id));

            //修改数据
            Update update = new Update();
            if(type == 1){
                update.set("sumSignStatus1", status);
            }else if(type == 2){
                update.set("sumSignStatus2", status);
            }else if(type == 3){
                update.set("sumSignStatus3", status);
            }

            // A value of zero or less leaves currentLoopSumSignDays unchanged, so this method
            // cannot reset the loop counter to 0.
            if(currentLoopSumSignDays > 0){
                update.set("currentLoopSumSignDays", currentLoopSumSignDays);
            }

            mongoTemplate.findAndModify(query, update, NeoLoginAggrDTO.class);
        }
    }
}
