/*
 * Stores MemberChVipLevel entities in MongoDB through MemberChVipLevelDTO, converting on each load
 * and save.
 */
package com.mimetia.h5g.chv.dao.mongodb;

import com.mimetia.h5g.chv.aggr.MemberChVipLevel;
import com.mimetia.h5g.chv.dao.MemberChLevelDao;
import com.mimetia.h5g.chv.dto.MemberChVipLevelDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class MongodbMemberChLevelDao implements MemberChLevelDao {
    @Autowired
    MongoTemplate mongoTemplate;
    @Override
    public MemberChVipLevel loadOne(String id) {
        MemberChVipLevelDTO byId =  mongoTemplate.findById(id, MemberChVipLevelDTO.class);
        // A missing document yields null from findById, so callers get null rather than an entity.
        if(byId==null){
            return null;
        }
        return byId.getEntity();
    }

    @Override
    public void save(MemberChVipLevel entity) {
        // Each save builds a fresh DTO from the entity; MongoTemplate.save then inserts or
        // overwrites it by id.
        MemberChVipLevelDTO memberChVipLevelDTO = new MemberChVipLevelDTO(entity);
        mongoTemplate.save(memberChVipLevelDTO);
    }

    @Override
    public void remove(String id) {

    }
}
