/*
 * Stores and updates one MongoDB document per member and activity, keyed by the string activity
 * id, "@", member id, so activity 7 and member 1001 give "7@1001". Reads load the whole
 * DoubleFloorDTO. Writes send field-level updates to one document through findAndModify or a bulk
 * call, so changes to different fields do not overwrite each other. The update field names are
 * plain strings that must match the DTO property names.
 */
package com.mimetia.h5g.dfd.dao;

import com.mimetia.h5g.dfd.aggr.DrawVo;
import com.mimetia.h5g.dfd.dto.DoubleFloorDTO;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class DoubleFloorDrawDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * The key puts the activity before the member even though the parameters come in the other
     * order; findOne returns null when no document matches.
     */
    public DoubleFloorDTO find(long memberId, int activiId) {
        Query query = new Query();
        Criteria criteria = Criteria.where("_id").is(activiId+"@"+memberId);
        query.addCriteria(criteria);
        query.limit(1);
        return mongoTemplate.findOne(query, DoubleFloorDTO.class);
    }

    /**
     * Reports whether the loaded record holds a pool1Save list at all; an empty list still gives
     * true, so this checks presence rather than contents.
     */
    public boolean findAllDraw1(long memberId, int activId){
        DoubleFloorDTO doubleFloorDTO = this.find(memberId, activId);
        if(doubleFloorDTO.getPool1Save() != null)
            return true;
        return false;
    }

    /**
     * Same presence check as findAllDraw1, applied to pool2Save.
     */
    public boolean findAllDraw2(long memberId, int activId){
        DoubleFloorDTO doubleFloorDTO = this.find(memberId, activId);
        if(doubleFloorDTO.getPool2Save() != null)
            return true;
        return false;
    }


    /**
     * Writes the whole DTO, inserting it when its id is new and replacing the stored document
     * otherwise, which overwrites any field updates made in between.
     */
    public void save(DoubleFloorDTO dto) {
        mongoTemplate.save(dto);
    }

    /**
     * Both increments go in one update and apply together to the single document: with decLuck 10
     * and incTickets 1, luckPoint 50 becomes 40 and tickets 3 becomes 4. Without upsert, no
     * document is created when none matches.
     */
    public void takeLuckPointReward(long memberId, int activId, int decLuck, int incTickets){
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(activId+"@"+memberId));
        Update update = new Update();
        update.inc("tickets", incTickets);
        update.inc("luckPoint", -decLuck);
        mongoTemplate.findAndModify(query, update, DoubleFloorDTO.class);
    }

    public void markAdDraw(long memberId, int activId, int today) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(activId+"@"+memberId));
        Update update = new Update();
        update.set("lastAdTime", today);
        mongoTemplate.findAndModify(query, update, DoubleFloorDTO.class);
    }

    public void incTickets(long memberId, int activId, int amount) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(activId+"@"+memberId));
        Update update = new Update();
        update.inc("tickets", amount);
        mongoTemplate.findAndModify(query, update, DoubleFloorDTO.class);
    }

    public void incLuckPoint(long memberId, int activId, int amount) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(activId+"@"+memberId));
        Update update = new Update();
        update.inc("luckPoint", amount);
        mongoTemplate.findAndModify(query, update, DoubleFloorDTO.class);
    }

    public void markEnd(long memberId, int activId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(activId+"@"+memberId));
        Update update = new Update();
        update.set("end", true);
        mongoTemplate.findAndModify(query, update, DoubleFloorDTO.class);
    }

    /**
     * addToSet skips a sid already in the list, so saving the same reward twice keeps one entry;
     * poolId 1 targets pool1Save and 2 targets pool2Save, while other values write a field the DTO
     * does not map.
     */
    public void savePoolRewards(long memberId, int activId, int poolId, int sid) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(activId + "@" + memberId));
        Update update = new Update();
        update.addToSet("pool" + poolId + "Save", sid);
        mongoTemplate.findAndModify(query, update, DoubleFloorDTO.class);
    }

    public void savePoolDrawVo(long memberId, int activId, int poolId, List<DrawVo> drawVos) {
        // Queues one updateOne per DrawVo against the same document and sends them together; in
        // unordered mode the server may apply them in any order, and an identical DrawVo already
        // stored is not added again.
        BulkOperations bulkOps = mongoTemplate.bulkOps(BulkOperations.BulkMode.UNORDERED, DoubleFloorDTO.class);
        for (DrawVo drawVo : drawVos){
            Query query = new Query();
            query.addCriteria(Criteria.where("_id").is(activId + "@" + memberId));
            Update update = new Update();
            update.addToSet("allDraws" + poolId, drawVo);
            bulkOps.updateOne(query, update);
        }
        bulkOps.execute();
    }

    public void clearPool1Recoard(long memberId, int activId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(activId+"@"+memberId));
        Update update = new Update();
        update.set("pool1Save", Collections.EMPTY_LIST);
        mongoTemplate.findAndModify(query, update, DoubleFloorDTO.class);
    }

    public void clearAllDraws1(long memberId, int activId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(activId+"@"+memberId));
        Update update = new Update();
        update.set("allDraws1", Collections.EMPTY_LIST);
        mongoTemplate.findAndModify(query, update, DoubleFloorDTO.class);
    }
    /**
     * Starts a fresh round: clears both pool save lists and both draw histories and sets end back
     * to false, leaving tickets, luckPoint and lastAdTime as they were.
     */
    public void resetPool(long memberId, int activId) {
        Query query = new Query();
        query.addCriteria(Criteria.where("_id").is(activId+"@"+memberId));
        Update update = new Update();
        update.set("end", false);
        update.set("pool1Save", Collections.EMPTY_LIST);
        update.set("pool2Save", Collections.EMPTY_LIST);
        update.set("allDraws1", Collections.EMPTY_LIST);
        update.set("allDraws2", Collections.EMPTY_LIST);
        mongoTemplate.findAndModify(query, update, DoubleFloorDTO.class);
    }

}
