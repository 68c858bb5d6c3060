/*
 * Stores and loads HpbuffDto documents through Spring's MongoTemplate; find boxes the primitive id
 * into a Long for findById, which returns null when no document has that id.
 */
package com.mimetia.h5g.ladder.hpbuff;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

@Component
public class HpbuffDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public void save(HpbuffDto dto) {
        mongoTemplate.save(dto);
    }

    public HpbuffDto find(long id) {
        return mongoTemplate.findById(Long.valueOf(id), HpbuffDto.class);
    }
}
