/*
 * Stores MemberChActivity entities in MongoDB by wrapping each in a MemberChActivityDTO and
 * unwrapping it on read.
 */
package com.mimetia.h5g.chv.dao.mongodb;

import com.mimetia.h5g.chv.aggr.MemberChActivity;
import com.mimetia.h5g.chv.dao.MemberChActivityDao;
import com.mimetia.h5g.chv.dto.MemberChActivityDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class MongodbMemberChActivityDao implements MemberChActivityDao {
    @Autowired
    MongoTemplate mongoTemplate;
    @Override
    public MemberChActivity loadOne(String id) {
        MemberChActivityDTO byId =  mongoTemplate.findById(id, MemberChActivityDTO.class);
        // findById gives null when no document has this id, and that null is returned instead of
        // an entity.
        if(byId==null){
            return null;
        }
        return byId.getEntity();
    }

    @Override
    public void save(MemberChActivity entity) {
        MemberChActivityDTO memberChActivityDTO = new MemberChActivityDTO(entity);
        // MongoTemplate.save inserts the document, or replaces an existing one with the same id.
        mongoTemplate.save(memberChActivityDTO);
    }

    @Override
    public void remove(String id) {

    }
    /**
     * Reads the stored DTO and sets money on its entity to value, replacing the amount rather than
     * adding to it. It then writes the whole DTO back.
     */
    public void updateChvRecharge(String id,int value) {

        MemberChActivityDTO byId =  mongoTemplate.findById(id, MemberChActivityDTO.class);
        byId.getEntity().setMoney(value);
        mongoTemplate.save(byId);
    }

}
