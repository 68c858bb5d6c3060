/*
 * Stores and loads LadderLvDto documents through MongoTemplate directly, without a repository in
 * between.
 */
package com.mimetia.h5g.ladder.dao.mongodb;

import com.mimetia.h5g.ladder.dto.LadderLvDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

@Component
public class LadderLvDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public void save(LadderLvDto dto){
        // MongoTemplate.save inserts the document or replaces the one with the same id.
        mongoTemplate.save(dto);
    }

    public LadderLvDto find(long id){
        // Returns null when no document has this id.
        return mongoTemplate.findById(id, LadderLvDto.class);
    }
}
