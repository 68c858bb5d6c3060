/*
 * Stores member balances for MemberHuntingGroundActiveMoneyAccountDao in MongoDB. Domain
 * aggregates are converted to DTO documents on insert, and documents are converted back with
 * toEntity on load. Each balance change is one atomic findAndModify on "amount" keyed on _id, and
 * each one also refreshes "updateTime" from TimesService. Whole-document save and remove are
 * refused, so after insert only the two amount methods change a document.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.aggr.MemberHuntingGroundActiveMoneyAccount;
import com.mimetia.h5g.account.dao.MemberHuntingGroundActiveMoneyAccountDao;
import com.mimetia.h5g.account.dto.MemberHuntingGroundActiveMoneyAccountDTO;
import com.mimetia.h5g.times.service.TimesService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbMemberHuntingGroundActiveMoneyAccountDao
		implements MemberHuntingGroundActiveMoneyAccountDao {

	@Autowired
	private MongoTemplate mongoTemplate;
	@Autowired
	private TimesService timesService;

	/**
	 * Tells MongoTemplate which mapped document class, and so which collection, every query here
	 * targets.
	 */
	private final Class<MemberHuntingGroundActiveMoneyAccountDTO> entityClass = MemberHuntingGroundActiveMoneyAccountDTO.class;

	/**
	 * Wraps the aggregate in a new DTO and stamps updateTime on that DTO, not on the aggregate.
	 * Any failure, such as an _id that already exists, returns false instead of throwing.
	 */
	@Override
	public boolean insert(MemberHuntingGroundActiveMoneyAccount entity) {
		try {
			MemberHuntingGroundActiveMoneyAccountDTO memberHuntingGroundActiveMoneyAccountDTO = new MemberHuntingGroundActiveMoneyAccountDTO(
					entity);
			memberHuntingGroundActiveMoneyAccountDTO.setUpdateTime(this.timesService.getTime());
			mongoTemplate.insert(memberHuntingGroundActiveMoneyAccountDTO);
			return Boolean.TRUE;
		} catch (Exception e) {
			return Boolean.FALSE;
		}
	}

	/**
	 * A missing document yields null rather than an aggregate, so callers must check the result.
	 */
	@Override
	public MemberHuntingGroundActiveMoneyAccount loadOne(Long id) {
		MemberHuntingGroundActiveMoneyAccountDTO memberHuntingGroundActiveMoneyAccount = mongoTemplate
				.findById(id, entityClass);
		if (memberHuntingGroundActiveMoneyAccount != null) {
			return memberHuntingGroundActiveMoneyAccount.toEntity();
		} else {
			return null;
		}
	}

	/**
	 * Always throws, so balances cannot be overwritten wholesale and must change through the
	 * amount methods.
	 */
	@Override
	public void save(MemberHuntingGroundActiveMoneyAccount entity) {
		throw new UnsupportedOperationException("save not unsupported");
	}

	@Override
	public void remove(Long id) {
		throw new UnsupportedOperationException("remove not unsupported");
	}

	/**
	 * No upsert is requested, so an unknown member id returns false and no document is created.
	 */
	@Override
	public boolean increaseAmount(Long memberId, int amount) {
		final Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId));
		Update update = new Update();
		update.inc("amount", amount);
		update.set("updateTime", this.timesService.getTime());
		// findAndModify returns the document as it was before the update by default, or null when
		// nothing matched. Only the null check is used, so the new balance is not returned.
		MemberHuntingGroundActiveMoneyAccountDTO memberHuntingGroundActiveMoneyAccountDTO = mongoTemplate
				.findAndModify(query, update, entityClass);
		return memberHuntingGroundActiveMoneyAccountDTO != null;
	}

	/**
	 * The gte filter and the decrement are a single atomic step. With balance 30, amount 50
	 * matches nothing and returns false, while amount 20 succeeds and leaves 10. With a
	 * non-negative amount the balance never goes below zero.
	 */
	@Override
	public boolean decreaseAmount(Long memberId, int amount) {
		final Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId).and("amount").gte(amount));
		Update update = new Update();
		update.inc("amount", -amount);
		update.set("updateTime", this.timesService.getTime());
		MemberHuntingGroundActiveMoneyAccountDTO memberHuntingGroundActiveMoneyAccountDTO = mongoTemplate
				.findAndModify(query, update, entityClass);
		return memberHuntingGroundActiveMoneyAccountDTO != null;
	}

	/**
	 * Returns the stored stamp, the current time from TimesService when no document exists, or -1
	 * when the query throws. For that reason -1 is the only value that signals an error.
	 */
	@Override
	public long getUpdateTime(Long memberId) {
		try {
			final Query query = new Query();
			query.addCriteria(Criteria.where("_id").is(memberId));
			MemberHuntingGroundActiveMoneyAccountDTO memberHuntingGroundActiveMoneyAccount = mongoTemplate.findOne(query,
					entityClass);
			if (memberHuntingGroundActiveMoneyAccount != null) {
				return memberHuntingGroundActiveMoneyAccount.getUpdateTime();
			} else {
				return this.timesService.getTime();
			}
		} catch (Exception e) {
			return -1l;
		}
	}

}
