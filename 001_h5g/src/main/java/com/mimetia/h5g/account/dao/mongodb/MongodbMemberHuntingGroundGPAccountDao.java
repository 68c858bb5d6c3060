/*
 * Stores member balances for MemberHuntingGroundGPAccountDao in MongoDB. Domain aggregates become
 * DTO documents on insert, and documents are converted back with toEntity on load. Balance changes
 * are single atomic findAndModify calls on "amount" keyed on _id. Unlike the TimesService-based
 * DAOs, every updateTime here comes from System.currentTimeMillis. Whole-document save and remove
 * are refused.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.aggr.MemberHuntingGroundGPAccount;
import com.mimetia.h5g.account.dao.MemberHuntingGroundGPAccountDao;
import com.mimetia.h5g.account.dto.MemberHuntingGroundGPAccountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberHuntingGroundGPAccountDao implements MemberHuntingGroundGPAccountDao {

	@Autowired
	private MongoTemplate mongoTemplate;

	/**
	 * Tells MongoTemplate which mapped document class, and so which collection, every query here
	 * targets.
	 */
	private final Class<MemberHuntingGroundGPAccountDTO> entityClass = MemberHuntingGroundGPAccountDTO.class;

	/**
	 * The stamp is wall-clock milliseconds, set on the new DTO before insert. Any failure, such as
	 * a duplicate _id, returns false.
	 */
	@Override
	public boolean insert(MemberHuntingGroundGPAccount entity) {
		try {
			MemberHuntingGroundGPAccountDTO memberHuntingGroundGPAccountDTO = new MemberHuntingGroundGPAccountDTO(
					entity);
			memberHuntingGroundGPAccountDTO.setUpdateTime(System.currentTimeMillis());
			mongoTemplate.insert(memberHuntingGroundGPAccountDTO);
			return Boolean.TRUE;
		} catch (Exception e) {
			return Boolean.FALSE;
		}
	}

	/**
	 * Returns null when no document has this id.
	 */
	@Override
	public MemberHuntingGroundGPAccount loadOne(Long id) {
		MemberHuntingGroundGPAccountDTO memberHuntingGroundGPAccount = mongoTemplate.findById(id, entityClass);
		if (memberHuntingGroundGPAccount != null) {
			return memberHuntingGroundGPAccount.toEntity();
		} else {
			return null;
		}
	}

	/**
	 * Always throws, so balances change only through increaseAmount and decreaseAmount.
	 */
	@Override
	public void save(MemberHuntingGroundGPAccount entity) {
		throw new UnsupportedOperationException("save not unsupported");
	}

	@Override
	public void remove(Long id) {
		throw new UnsupportedOperationException("remove not unsupported");
	}

	/**
	 * No upsert is requested, so an unknown member returns false and nothing is created.
	 */
	@Override
	public boolean increaseAmount(Long memberId, int amount) {
		final Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId));
		Update update = new Update();
		update.inc("amount", amount);
		update.set("updateTime", System.currentTimeMillis());
		// findAndModify yields the pre-update document by default, or null when nothing matched,
		// so the boolean only reports a match.
		MemberHuntingGroundGPAccountDTO memberHuntingGroundGPAccountDTO = mongoTemplate.findAndModify(query, update,
				entityClass);
		return memberHuntingGroundGPAccountDTO != null;
	}

	/**
	 * Filter and decrement are one atomic step. With balance 30, amount 50 returns false, while
	 * amount 20 leaves 10. With a non-negative amount the balance never goes below zero.
	 */
	@Override
	public boolean decreaseAmount(Long memberId, int amount) {
		final Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId).and("amount").gte(amount));
		Update update = new Update();
		update.inc("amount", -amount);
		update.set("updateTime", System.currentTimeMillis());
		MemberHuntingGroundGPAccountDTO memberHuntingGroundGPAccountDTO = mongoTemplate.findAndModify(query, update,
				entityClass);
		return memberHuntingGroundGPAccountDTO != null;
	}

}
