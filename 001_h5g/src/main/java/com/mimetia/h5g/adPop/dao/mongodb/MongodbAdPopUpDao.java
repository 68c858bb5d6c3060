/*
 * Stores pop-up records in MongoDB through MongoTemplate, mapping AdPopUpDto documents by their
 * id.
 */
package com.mimetia.h5g.adPop.dao.mongodb;

import com.mimetia.h5g.adPop.dao.AdPopUpDao;
import com.mimetia.h5g.adPop.dto.AdPopUpDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Repository;

@Repository
public class MongodbAdPopUpDao implements AdPopUpDao {

    @Autowired
    MongoTemplate mongoTemplate;

    @Override
    public AdPopUpDto loadOne(String id) {
        // findById gives null when no document has this id, and that null is returned to the
        // caller.
        AdPopUpDto byId = mongoTemplate.findById(id, AdPopUpDto.class);
        if (null == byId) {
            return null;
        } else {
            return byId;
        }
    }

    @Override
    public void save(AdPopUpDto entity) {
        // MongoTemplate.save inserts a new document or replaces the one with the same id.
        mongoTemplate.save(entity);
    }

    @Override
    public void remove(String id) {

    }

    @Override
    public void updatePlayerLasteTime(String id, long lastTime) {
        // Matches a single document by _id and sets only its lastTime field; if no document
        // matches, nothing is changed.
        Query query = new Query(Criteria.where("_id").is(id));
        Update update = new Update().set("lastTime", lastTime);
        mongoTemplate.findAndModify(query, update, AdPopUpDto.class);
    }

    @Override
    public List<AdPopUpDto> loadAllByMemberId(long mid) {
        Query query = new Query();
        // Selects documents whose "mid" field equals the given value, reading from the collection
        // named "AdPopUpDto".
        query.addCriteria(Criteria.where("mid").is(mid));
        return mongoTemplate.find(query, AdPopUpDto.class, "AdPopUpDto");
    }
}
