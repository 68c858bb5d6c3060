/*
 * Reads and writes AdWDto documents in MongoDB by numeric id. save replaces any document with the
 * same id, and find returns null when none exists.
 */
package com.mimetia.h5g.ladder.adWeapon;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class AdWDao {

	@Autowired
	private MongoTemplate mongoTemplate;

	public void save(AdWDto dto) {
		mongoTemplate.save(dto);
	}

	public AdWDto find(long id) {
		return mongoTemplate.findById(id, AdWDto.class);
	}

	public void updateStatus(long id) {
		Query query = new Query(Criteria.where("_id").is(id));
		Update update = new Update();
		// Status 0 marks the record as already applied, and AdWService.deal skips such records.
		// The returned document is ignored.
		update.set("status", 0);
		mongoTemplate.findAndModify(query, update, AdWDto.class);
	}
	

}
