/*
 * Reads and updates rank-up draw documents in MongoDB by _id. Each write is a single findAndModify
 * against the matching document, so the counters change by server-side increments rather than by
 * read-then-save. No upsert is requested, so an id with no document is left unchanged.
 */
package com.mimetia.h5g.rud.dao;

import com.mimetia.h5g.rud.dto.RankUpDrawDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class RankUpDrawDao {

	@Autowired
	private MongoTemplate mongoTemplate;
	
	public void save(RankUpDrawDto rankUpDrawDto) {
		mongoTemplate.save(rankUpDrawDto);
	}

	public RankUpDrawDto findDto(String id) {
		return mongoTemplate.findById(id, RankUpDrawDto.class);
	}

	/**
	 * A negative value lowers the ticket count.
	 */
	public void incTickets(String id, int value) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));
		Update update = new Update();
		update.inc("tickets", value);
		mongoTemplate.findAndModify(query, update, RankUpDrawDto.class);
	}

	/**
	 * Adds one to the count stored under the key tooks.<lv>, clears protectTimes and puts lv back
	 * to 0. With lv 3, tooks.3 goes from 0 to 1.
	 */
	public void takeReward(String id, int lv, boolean reset) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));
		Update update = new Update();
		update.inc("tooks." + lv, 1);
		update.set("protectTimes", 0);
		if (reset) {
			update.set("lv", 0);
		}
		else{
			update.set("lv", 0);
		}

		mongoTemplate.findAndModify(query, update, RankUpDrawDto.class);
	}

	/**
	 * Tickets drop by cost. An lv of 0 or more is set outright; -1 keeps the current level and
	 * adds change, so change 2 moves level 4 to 6.
	 */
	public void draw(String id, int change, int lv, int cost, int type) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));
		Update update = new Update();
		update.inc("tickets", -cost);
		if (lv > -1) {
			update.set("lv", lv);
		} else {
			update.inc("lv", change);
		}

		// Any non-zero change clears protectTimes. A zero change adds one only for type 2 and
		// leaves protectTimes alone for every other type.
		if (change > 0 || change < 0) {
			update.set("protectTimes", 0);
		} else if (2 == type) {
			update.inc("protectTimes", 1);
		}

		mongoTemplate.findAndModify(query, update, RankUpDrawDto.class);
	}

	/**
	 * Replaces lastTime with the given int.
	 */
	public void updateLastTime(String id, int lastTime) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));
		Update update = new Update();
		update.set("lastTime", lastTime);
		mongoTemplate.findAndModify(query, update, RankUpDrawDto.class);
	}
}
