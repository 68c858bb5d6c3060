/*
 * Stores per-member popup counters as PopupRuleCountDTO documents in MongoDB, keyed by member id.
 * Reads and inserts convert between the entity and the DTO. Each of the three update methods is
 * one atomic find-and-modify that matches the id plus a guard field and returns the document as it
 * is after the change. When the guard no longer matches, the method returns null, which is how the
 * service learns that another writer changed the record first.
 */
package com.mimetia.h5g.prc.dao.mongodb;

import com.mimetia.h5g.prc.aggr.PopupRuleCount;
import com.mimetia.h5g.prc.dao.PopupRuleCountDao;
import com.mimetia.h5g.prc.dto.PopupRuleCountDTO;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbPopupRuleCountDao implements PopupRuleCountDao {
	
	@Autowired
	private MongoTemplate mongoTemplate;
	
	private final Class<PopupRuleCountDTO> entityClass = PopupRuleCountDTO.class;
	
	@Override
	public PopupRuleCount findById(Long id) {
		PopupRuleCountDTO popupRuleCount = mongoTemplate.findById(id, entityClass);
		if(popupRuleCount != null){
			return popupRuleCount.toEntity();
		}
		return null;
	}

	@Override
	public boolean insert(PopupRuleCount entity) {
		// Any failure turns into false, such as a duplicate _id when a concurrent request inserted
		// first, so the caller can reread the stored document instead.
		try {
			PopupRuleCountDTO dto = new PopupRuleCountDTO(entity);
			dto.setUpdateTime(System.currentTimeMillis());
			mongoTemplate.insert(dto);
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	@Override
	public PopupRuleCount updateForIncCount(Long memberId, int countId, int maxCount) {
		Query query = new Query();
		Criteria criteria = null;
		// A maxCount of 0 means no limit, so only the id is matched. Otherwise the lt guard makes
		// the update match nothing once the counter reaches the limit; for example, with limit 3
		// and count 3 the call returns null.
		if(maxCount == 0){
			criteria = Criteria.where("_id").is(memberId);
		}else{
			criteria = Criteria.where("_id").is(memberId).and("count." + countId).lt(maxCount);
		}
		query.addCriteria(criteria);
		Update update = new Update();
		// $inc adds 1 atomically, and on a missing count key it creates the key with value 1.
		update.inc("count."+countId);
		update.set("updateTime", System.currentTimeMillis());
		
		FindAndModifyOptions options = new FindAndModifyOptions();
		// 弹窗数据一定存在，所以不需要upsert标志
		options.upsert(Boolean.FALSE);
		options.returnNew(Boolean.TRUE);
		
		PopupRuleCountDTO popupRuleCount = mongoTemplate.findAndModify(query, update, options, entityClass);
		if(popupRuleCount != null){
			return popupRuleCount.toEntity();
		}
		return null;
	}

	@Override
	public PopupRuleCount updateForDaily(Long memberId, int oldDaily, int newDaily, Map<Integer, Integer> count,
			String updateCondition) {
		Query query = new Query();
		// Matching on the old daily value makes the reset happen only once per day change. A
		// second concurrent caller finds no match and gets null.
		Criteria criteria = Criteria.where("_id").is(memberId).and("daily").is(oldDaily);
		query.addCriteria(criteria);
		Update update = new Update();
		update.set("daily", newDaily);
		update.set("count", count);
		update.set("updateCondition", updateCondition);
		update.set("updateTime", System.currentTimeMillis());
		
		FindAndModifyOptions options = new FindAndModifyOptions();
		// 弹窗数据一定存在，所以不需要upsert标志
		options.upsert(Boolean.FALSE);
		options.returnNew(Boolean.TRUE);
		
		PopupRuleCountDTO popupRuleCount = mongoTemplate.findAndModify(query, update, options, entityClass);
		if(popupRuleCount != null){
			return popupRuleCount.toEntity();
		}
		return null;
	}

	@Override
	public PopupRuleCount updateForChange( Long memberId, String oldUpdateCondition, String newUpdateCondition,
			Map<Integer, Integer> count) {
		Query query = new Query();
		// The stored updateCondition string serves as a version stamp. If another writer already
		// replaced it, this update matches nothing and returns null.
		Criteria criteria = Criteria.where("_id").is(memberId).and("updateCondition").is(oldUpdateCondition);
		query.addCriteria(criteria);
		Update update = new Update();
		update.set("count", count);
		update.set("updateCondition", newUpdateCondition);
		update.set("updateTime", System.currentTimeMillis());
		
		FindAndModifyOptions options = new FindAndModifyOptions();
		// 弹窗数据一定存在，所以不需要upsert标志
		options.upsert(Boolean.FALSE);
		options.returnNew(Boolean.TRUE);
		
		PopupRuleCountDTO popupRuleCount = mongoTemplate.findAndModify(query, update, options, entityClass);
		if(popupRuleCount != null){
			return popupRuleCount.toEntity();
		}
		return null;
	}
}
