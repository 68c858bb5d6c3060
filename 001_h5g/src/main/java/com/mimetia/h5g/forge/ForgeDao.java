/*
 * Reads and writes members' forge records in MongoDB through MongoTemplate. find and save handle
 * whole documents, while forge, incTicket and takeReward change single fields in place inside one
 * update each.
 */
package com.mimetia.h5g.forge;

import com.mimetia.h5g.forge.aggr.ForgeDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class ForgeDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    public ForgeDTO find(String id) {
        return mongoTemplate.findById(id, ForgeDTO.class);
    }

    public void save(ForgeDTO dto) {
        mongoTemplate.save(dto);
    }

    /**
     * Spends one ticket per forge; nothing changes when fewer than times tickets are left.
     */
    public boolean forge(String id, int times) {
        // The gte filter makes the ticket check and the spend a single atomic update. With 3
        // tickets, times=5 matches nothing, while times=2 leaves 1 ticket and adds 2 to counts.
        Query query = new Query(Criteria.where("_id").is(id).and("tickets").gte(times));
        Update update = new Update().inc("tickets", -times).inc("counts", times);
        // Also false when no document has this id, because then nothing is modified.
        return mongoTemplate.updateFirst(query, update, ForgeDTO.class).getModifiedCount() == 1;
    }

    /**
     * Adds amount to tickets with no check on the result, and no document is created for a missing
     * id.
     */
    public void incTicket(String id, int amount) {
        mongoTemplate.updateFirst(new Query(Criteria.where("_id").is(id)), new Update().inc("tickets", amount), ForgeDTO.class);
    }

    public void takeReward(String id, int itemId) {
        // addToSet keeps tooks free of duplicates, so taking the same item twice leaves one entry.
        // Like incTicket, it does not create a missing document.
        mongoTemplate.updateFirst(new Query(Criteria.where("_id").is(id)), new Update().addToSet("tooks", itemId), ForgeDTO.class);
    }
}
