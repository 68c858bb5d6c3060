/*
 * Stores sign-in aggregates in MongoDB. Whole-record loads and saves go through the DTO
 * repository, converting between the DTO and the entity. Single-day updates go through
 * MongoTemplate, so the rest of the document is left as it is.
 */
package com.mimetia.h5g.aml.dao.mongodb;

import com.mimetia.h5g.aml.aggr.ActiveMemberLoginSignIn;
import com.mimetia.h5g.aml.dao.ActiveMemberLoginSignInDao;
import com.mimetia.h5g.aml.dao.mongodb.repository.ActiveMemberLoginSignInDTORepository;
import com.mimetia.h5g.aml.dto.ActiveMemberLoginSignInDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbActiveMemberLoginSignInDao implements ActiveMemberLoginSignInDao {
	@Autowired
	private ActiveMemberLoginSignInDTORepository repository;
	@Autowired
	private MongoTemplate mongoTemplate;
	

	@Override
	public ActiveMemberLoginSignIn loadOne(final String id) {
		// A missing document gives null rather than an exception, and callers test for that null.
		ActiveMemberLoginSignInDTO dto = repository.findById(id).orElse(null);
		if (dto == null)
			return null;

		return dto.toEntity();
	}


	@Override
	public void remove(String id) {
	}


	@Override
	public void save(ActiveMemberLoginSignIn entity) {
		repository.save(new ActiveMemberLoginSignInDTO(entity));
	}
	
	/**
	 * The day is 1-based and the array index is day - 1, so day 3 sets records.2.signFlag and
	 * records.2.date. Upsert inserts a new document with this _id when none matches.
	 */
	@Override
	public void pushRecord(String id, int day, long date) {
		Query query = Query.query(Criteria.where("_id").is(id));
		Update update = new Update();
		update.set(String.format("records.%s.signFlag", day - 1), true);
		update.set(String.format("records.%s.date", day - 1), date);
		mongoTemplate.upsert(query, update, ActiveMemberLoginSignInDTO.class);
	}

}
