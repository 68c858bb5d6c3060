/*
 * Reads and updates per-member aggregate game-data records in MongoDB through a MongoTemplate
 * supplied by setter injection. Each record is identified by member, type and subtype and holds
 * running sum, count, max and min values plus a creation dateline and an overtime bound. Reads
 * filter by that overtime bound and by an optional set of subtypes.
 */
package com.mimetia.h5g.act.repo;

import com.mimetia.h5g.act.dto.UserGameDataGlobalEntity;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Repository;

@Repository
public class UserGameDataGlobalRepository {

	/**
	 * Package-private and set only through the autowired setter, so it stays null until Spring
	 * calls that setter.
	 */
	MongoTemplate mongoTemplate;

    public MongoTemplate getMongoTemplate() {
		return mongoTemplate;
	}

    @Autowired
	public void setMongoTemplate(MongoTemplate mongoTemplate) {
		this.mongoTemplate = mongoTemplate;
	}
	
	/**
	 * find by memberId and type
	 * @param memberId
	 * @param type
	 * @return list
	 */
	public List<UserGameDataGlobalEntity> find(long memberId, int type, Collection<Integer> subTypeList, long overtime) {
		Query query = new Query();
		query.addCriteria(Criteria.where("memberId").is(memberId))
				.addCriteria(Criteria.where("type").is(type))
				.addCriteria(Criteria.where("overtime").gte(overtime));
		// An empty subtype list means no subtype filter at all, so every subtype of the type is
		// returned. A null list throws here.
		if(subTypeList.isEmpty()==false) {
			query.addCriteria(Criteria.where("subtype").in(subTypeList));
		}

		return mongoTemplate.find(query, UserGameDataGlobalEntity.class);
	}
	
    /**
     * find by memberId and type
     * @param memberId
     * @param type
     * @return UserGameDataGlobalEntity
     */
    public UserGameDataGlobalEntity findOne(long memberId, int type, List<Integer> subTypeList, long overtime) {
        Query query = new Query();
        // Matches overtime equal to 0 or at or after the given bound, then returns a single
        // document, or null from findOne when none matches.
        query.addCriteria(Criteria.where("memberId").is(memberId))
             .addCriteria(Criteria.where("type").is(type).orOperator(
            		        Criteria.where("overtime").is(0),
            		        Criteria.where("overtime").gte(overtime))
           ).limit(1);
        
        if(subTypeList.isEmpty()==false) {
        	query.addCriteria(Criteria.where("subtype").in(subTypeList));
        }
        
        return mongoTemplate.findOne(query, UserGameDataGlobalEntity.class);
    }

	/**
	 * Accumulates sum, count, max and min for the member, type and subtype, creating the record if missing.
	 */
	public void upsertLogUserGameDataGlobal(long memberId, int type, int subType, long value, long dateline, long overtime) {
		Query query = new Query();
		query.addCriteria(Criteria.where("memberId").is(memberId));
		query.addCriteria(Criteria.where("type").is(type));
		query.addCriteria(Criteria.where("subtype").is(subType));
		// For example, values 5 and then 3 give sumValue 8, countValue 2, maxValue 5 and minValue
		// 3. The dateline and overtime are written only when the record is created, so later calls
		// never move them.
		Update update = new Update()
				.inc("sumValue", value)
				.inc("countValue", 1)
				.max("maxValue", value)
				.min("minValue", value)
				.setOnInsert("dateline", dateline)
				.setOnInsert("overtime", overtime);
		mongoTemplate.upsert(query, update, UserGameDataGlobalEntity.class);
	}
	
}
