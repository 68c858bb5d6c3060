/*
 * Writes chip log records to MongoDB as ChipLogDTO documents.
 */
package com.mimetia.h5g.hgc.dao.mongodb;

import com.mimetia.h5g.hgc.dto.ChipLogDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Component;

@Component
public class ChipLogsDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public void insert(ChipLogDTO chipLogDTO) {
        // Any insert failure is caught and dropped, so a log write never throws to the caller and
        // a lost record goes unreported.
        try {
            mongoTemplate.insert(chipLogDTO);
        } catch (Exception e) {
            // one way
        }
    }

}
