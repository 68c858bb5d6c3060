/*
 * Reads and writes fusion documents in MongoDB whose id is "memberId@id". addAmount makes one
 * conditional, atomic change to the two per-sid counters m1Amount and m2Amount, so a deduction
 * only succeeds when neither counter would end up below zero.
 */
package com.mimetia.h5g.thunder.dao;

import com.mimetia.h5g.thunder.dto.FusionDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class FusionDao {

	@Autowired
	private MongoTemplate mongoTemplate;

	public void save(FusionDTO dto) {
		mongoTemplate.save(dto);
	}

	public FusionDTO findDTO(long memberId, int id) {
		return mongoTemplate.findById(memberId + "@" + id, FusionDTO.class);
	}
	
	public boolean addAmount(long memberId, int id, int sid, int m1Add, int m2Add) {
		Query query = new Query();
		// The gte(-add) conditions keep each counter from going negative: with m1Add = -3,
		// m1Amount.<sid> must already be at least 3. A counter field that does not exist fails a
		// MongoDB $gte match, so the call also returns false for a sid with no stored entry.
		query.addCriteria(Criteria.where("_id").is(memberId + "@" + id).and("m1Amount." + sid).gte(-m1Add).and("m2Amount." + sid).gte(-m2Add));
		Update update = new Update();
		update.inc("m1Amount." + sid, m1Add);
		update.inc("m2Amount." + sid, m2Add);
		// findAndModify returns null when no document matches, so false means the document is
		// absent or a guard failed, and in either case nothing was changed.
		return mongoTemplate.findAndModify(query, update, FusionDTO.class) != null;
	}
	
}
