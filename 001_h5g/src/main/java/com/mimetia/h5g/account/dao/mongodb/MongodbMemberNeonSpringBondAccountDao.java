/*
 * Keeps one balance document per member id in MongoDB, with an "amount" counter and an
 * "updateTime" stamp from TimesService. Each balance change is one atomic findAndModify keyed on
 * _id, and the decrease path puts its balance check into that same query. Whole-document save and
 * remove are refused, so after insert a document changes only through the two amount methods.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.dto.MemberNeonSpringBondAccountDTO;
import com.mimetia.h5g.times.service.TimesService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberNeonSpringBondAccountDao {

	@Autowired
	private MongoTemplate mongoTemplate;
	@Autowired
	private TimesService timesService;

	/**
	 * Tells MongoTemplate which mapped class, and so which collection, every call here targets.
	 */
	private final Class<MemberNeonSpringBondAccountDTO> entityClass = MemberNeonSpringBondAccountDTO.class;

	/**
	 * Stamps updateTime before inserting. Any failure, such as an _id that is already taken,
	 * returns false instead of throwing.
	 */
	public boolean insert(MemberNeonSpringBondAccountDTO entity) {
		try {
			entity.setUpdateTime(this.timesService.getTime());
			mongoTemplate.insert(entity);
			return Boolean.TRUE;
		} catch (Exception e) {
			return Boolean.FALSE;
		}
	}

	public MemberNeonSpringBondAccountDTO loadOne(Long id) {
		return mongoTemplate.findById(id, entityClass);
	}

	/**
	 * Always throws, so balances cannot be overwritten wholesale and must change through the
	 * amount methods.
	 */
	public void save(MemberNeonSpringBondAccountDTO entity) {
		throw new UnsupportedOperationException("save not unsupported");
	}

	public void remove(Long id) {
		throw new UnsupportedOperationException("remove not unsupported");
	}

	/**
	 * No upsert is requested, so a missing member gets false and nothing is created.
	 */
	public boolean increaseAmount(Long memberId, int amount) {
		final Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId));
		Update update = new Update();
		update.inc("amount", amount);
		update.set("updateTime", this.timesService.getTime());
		// findAndModify returns the pre-update document by default, or null when nothing matched,
		// so only whether a match existed is reported.
		MemberNeonSpringBondAccountDTO memberDTO = mongoTemplate.findAndModify(query, update, entityClass);
		return memberDTO != null;
	}

	/**
	 * Filter and decrement form one atomic step. With balance 30, amount 50 returns false, while
	 * amount 20 leaves 10. With a non-negative amount the balance never goes below zero.
	 */
	public boolean decreaseAmount(Long memberId, int amount) {
		final Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId).and("amount").gte(amount));
		Update update = new Update();
		update.inc("amount", -amount);
		update.set("updateTime", this.timesService.getTime());
		MemberNeonSpringBondAccountDTO memberDTO = mongoTemplate.findAndModify(query, update, entityClass);
		return memberDTO != null;
	}

	/**
	 * Returns the stored stamp, the current time when no document exists, or -1 when the query
	 * throws.
	 */
	public long getUpdateTime(Long memberId) {
		try {
			final Query query = new Query();
			query.addCriteria(Criteria.where("_id").is(memberId));
			MemberNeonSpringBondAccountDTO memberDTO = mongoTemplate.findOne(query,
					entityClass);
			if (memberDTO != null) {
				return memberDTO.getUpdateTime();
			} else {
				return this.timesService.getTime();
			}
		} catch (Exception e) {
			return -1l;
		}
	}

}
