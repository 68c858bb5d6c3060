/*
 * Persists per-member, per-shop count documents in MongoDB, keyed by a string id of the form
 * memberId@shopId. update makes sure a document with that id exists, then overwrites only its
 * themeshopCount field.
 */
package com.mimetia.h5g.ts.dao;

import com.mimetia.h5g.ts.dto.ThemeshopCountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class ThemeshopDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public void save(ThemeshopCountDTO dto) {
        mongoTemplate.save(dto);
    }

    /**
     * 获取
     * @param memberId
     * @param id
     * @return
     */
    public ThemeshopCountDTO findDTO(long memberId,int id) {
        // The key is built the same way as in the three-argument DTO constructor: member 1001 and
        // id 3 give "1001@3".
        return mongoTemplate.findById(memberId+"@"+id, ThemeshopCountDTO.class);
    }

    public void update(ThemeshopCountDTO dto) {
        Query query = new Query(
                Criteria.where("id").is(dto.getId())
        );
        ThemeshopCountDTO byId = mongoTemplate.findOne(query, ThemeshopCountDTO.class);
        
        // When nothing matches, an empty document is saved first, because updateFirst only changes
        // documents that already exist.
        if (byId == null) {
            byId = new ThemeshopCountDTO(dto.getId(),null);
            mongoTemplate.save(byId);
        }
        Update update = new Update()
                .set("themeshopCount",dto.getThemeshopCount());
        mongoTemplate.updateFirst(query,update, ThemeshopCountDTO.class);
    }
}
