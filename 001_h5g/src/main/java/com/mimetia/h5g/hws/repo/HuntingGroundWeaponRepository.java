/*
 * Stores and reads per-member weapon documents in MongoDB, addressing each by a string id built as
 * slotId@memberId; for example, slotId 3 and memberId 1001 give "3@1001". save inserts or replaces
 * by the entity's own id. getAndCreate inserts without overwriting and falls back to the stored
 * copy. updateByMemberIdAndSlotId rewrites six fields of an existing document in place.
 */
package com.mimetia.h5g.hws.repo;

import com.mimetia.h5g.hws.aggr.HuntingGroundWeapon;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class HuntingGroundWeaponRepository {

	@Autowired
	private MongoTemplate mongoTemplate;

	public void save(HuntingGroundWeapon weapon) {
		mongoTemplate.save(weapon);
	}

	/**
	 * 根据memberId和slotId查找，主键为 slotId@memberId
	 */
	public HuntingGroundWeapon findByMemberIdAndSlotId(Long memberId, long slotId) {
		// A null memberId is concatenated as the text "null" rather than throwing, and findById
		// returns null when no document has this id.
		String id = slotId + "@" + memberId;
		return mongoTemplate.findById(id, HuntingGroundWeapon.class);
	}

	/**
	 * 根据memberId和slotId删除
	 */
	public void deleteByMemberIdAndSlotId(Long memberId, long slotId) {
		String id = slotId + "@" + memberId;
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(id));
		mongoTemplate.remove(query, HuntingGroundWeapon.class);
	}

	/**
	 * 插入武器数据，插入失败时返回已存在的数据
	 */
	public HuntingGroundWeapon getAndCreate(HuntingGroundWeapon entity) {
		boolean result = false;
		// insert, unlike save, does not overwrite an existing id. A duplicate id falls back to
		// reading the stored weapon; other exceptions propagate to the caller.
		try {
			mongoTemplate.insert(entity);
			result = true;
		} catch (DuplicateKeyException e) {
		}
		if (result) {
			return entity;
		}
		// After a duplicate key, the object returned is the stored document rather than entity, so
		// its fields can differ from what the caller passed in.
		return findByMemberIdAndSlotId(entity.getMemberId(), entity.getSlotId());
	}

	/**
	 * 按memberId和slotId更新武器
	 */
	public void updateByMemberIdAndSlotId(HuntingGroundWeapon weapon, Long memberId, long slotId) {
		String id = slotId + "@" + memberId;
		Query query = new Query(Criteria.where("_id").is(id));
		Update update = new Update();
		update.set("mainSkills", weapon.getMainSkills());
		update.set("passiveSkills", weapon.getPassiveSkills());
		update.set("level", weapon.getLevel());
		update.set("properties", weapon.getProperties());
		update.set("skillsBonus", weapon.getSkillsBonus());
		update.set("chipSlotsCount", weapon.getChipSlotsCount());
		// No upsert option is set, so only an existing document changes and an unmatched id does
		// nothing; the document findAndModify returns is discarded.
		mongoTemplate.findAndModify(query, update, HuntingGroundWeapon.class);
	}

}
