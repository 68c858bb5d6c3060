/*
 * Stores one member's thunder state per activity as a ThunderMainDTO in MongoDB, with
 * "memberId@id" as the document id. Apart from save and findDTO, each method sends a single
 * findAndModify, so the fields change atomically on the server without the document being read
 * first. None of these update methods reports whether a document matched.
 */
package com.mimetia.h5g.thunder.dao;

import com.mimetia.h5g.thunder.dto.ThunderMainDTO;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class ThunderDao {
	
	@Autowired
	private MongoTemplate mongoTemplate;
	
	public void save(ThunderMainDTO dto) {
		mongoTemplate.save(dto);
	}
	
	public ThunderMainDTO findDTO(long memberId, int id) {
		return mongoTemplate.findById(memberId + "@" + id, ThunderMainDTO.class);
	}
	
	/**
	 * Overwrites the pool B selection whatever its current value is.
	 */
	public void updateSidB(long memberId, int id, int sid) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId + "@" + id));
		Update update = new Update();
		update.set("sidB", sid);
		mongoTemplate.findAndModify(query, update, ThunderMainDTO.class);
	}
	
	/**
	 * A negative amount lowers the key count, and this query sets no lower bound on the result.
	 */
	public void incKeys(long memberId, int id, int amount) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId + "@" + id));
		Update update = new Update();
		update.inc("keys", amount);
		mongoTemplate.findAndModify(query, update, ThunderMainDTO.class);
	}
	
	/**
	 * Starts a new loop in one atomic update. loop goes up by one, mainPool is replaced with the
	 * given map, and sidB goes back to -1, which is the "nothing chosen" value the DTO constructor
	 * sets.
	 */
	public void resetThisLoop(long memberId, int id, Map<Integer, Integer> pool) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId + "@" + id));
		Update update = new Update();
		update.inc("loop", 1);
		update.set("mainPool", pool);
		update.set("sidB", -1);
		mongoTemplate.findAndModify(query, update, ThunderMainDTO.class);
	}
	
	/**
	 * Records one draw. sumCount and the drawn sid's mainPool entry each go up by one, and $inc
	 * creates a missing entry with the value 1.
	 */
	public void drawRecord(long memberId, int id, int sid, int bSid) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId + "@" + id));
		Update update = new Update();
		update.inc("sumCount", 1);
		update.inc("mainPool." + sid, 1);
		// Only a positive bSid adds to poolB, so -1 (no selection) and 0 leave poolB unchanged.
		if(bSid > 0) {
			update.inc("poolB." + bSid, 1);	
		}
		mongoTemplate.findAndModify(query, update, ThunderMainDTO.class);
	}
	
}
