/*
 * Reads and writes DirectLoginDTO and DirectPayOrderDTO documents by string id through
 * MongoTemplate. Besides whole-document saves, it offers two atomic in-place updates on
 * DirectLoginDTO. One stamps updateTime and counts calls in times; the other grants a ticket once
 * per newer login time.
 */
package com.mimetia.h5g.npp.dao.mongodb;

import com.mimetia.h5g.npp.dto.DirectLoginDTO;
import com.mimetia.h5g.npp.dto.DirectPayOrderDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class DirectLoginMongodbDao {

    @Autowired
    MongoTemplate mongoTemplate;

    public DirectLoginDTO findDirectLoginDTO(String id){
        return mongoTemplate.findById(id,DirectLoginDTO.class);
    }

    public void saveDirectLoginDTO(DirectLoginDTO dto){
        mongoTemplate.save(dto);
    }

    public void updateDirectLoginDTO(String id, long time){
        // Both changes happen in one findAndModify, so concurrent calls each add one to times.
        // Because the query does not upsert, nothing is created when the id is absent.
        if(mongoTemplate==null)return;
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(id));

        Update update = new Update();
        update.set("updateTime", time);
        update.inc("times", 1);

        mongoTemplate.findAndModify(query, update, DirectLoginDTO.class);
    }

    public void addTicket(String id, int loginTime){
        if(mongoTemplate==null)return;
        Query query = new Query();
        // The lastLoginTime < loginTime condition grants at most one ticket per login time. With a
        // stored value of 5 and loginTime 6, tickets rises by one and lastLoginTime becomes 6. A
        // repeat call with 6 then matches nothing.
        query.addCriteria(Criteria.where("_id").is(id).and("lastLoginTime").lt(loginTime));

        Update update = new Update();
        update.set("lastLoginTime", loginTime);
        update.inc("tickets", 1);

        mongoTemplate.findAndModify(query, update, DirectLoginDTO.class);
    }


    public DirectPayOrderDTO findDirectPayOrderDTO(String id){
        return mongoTemplate.findById(id,DirectPayOrderDTO.class);
    }

    public void saveDirectPayOrderDTO(DirectPayOrderDTO directPayOrderDTO){
        // save writes the whole DTO by its id, inserting or replacing it.
        mongoTemplate.save(directPayOrderDTO);
    }

}
