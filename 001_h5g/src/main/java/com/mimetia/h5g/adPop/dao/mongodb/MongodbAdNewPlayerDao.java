/*
 * Writes one AdNewPlayerDto per member through MongoTemplate and reports from the insert's outcome
 * whether it was stored.
 */
package com.mimetia.h5g.adPop.dao.mongodb;

import com.mimetia.h5g.adPop.dto.AdNewPlayerDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

@Component
public class MongodbAdNewPlayerDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Inserts the member's record; false when the member already has one.
     */
    public boolean isInsertNewRecordSuc(long memberId, long time) {
        // No read comes before the insert, so the key check happens inside the store in one step
        // and two racing calls cannot both get true.
        try {
            mongoTemplate.insert(new AdNewPlayerDto(memberId, time));
            return true;
        } catch (DuplicateKeyException e) {
            return false;
        }
    }
}
