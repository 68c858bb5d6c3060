/*
 * Keeps one abyss-hunt money-1 balance document per member in MongoDB, keyed by member id in _id,
 * through MongoTemplate. insert creates the document stamped with the current time from
 * TimesService; increaseAmount and decreaseAmount each change the balance with a single atomic
 * findAndModify that also refreshes updateTime, returning false when no document matched.
 * getUpdateTime reads that stamp back. save and remove always throw UnsupportedOperationException,
 * so in this class the balance changes only through the two amount methods.
 */
package com.mimetia.h5g.account.dao.mongodb;

import com.mimetia.h5g.account.dto.MemberHuntAbyss1MonetAccountDTO;
import com.mimetia.h5g.times.service.TimesService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * 
 * 深渊捕猎货币1仓储实现
 *
 */
@Component
public class MongodbMemberHuntAbyssMoney1AccountDao {
	@Autowired
	private MongoTemplate mongoTemplate;
	/**
	 * Clock for every updateTime written by insert and by both amount methods.
	 */
	@Autowired
	private TimesService timesService;
	/**
	 * Fixes the type results are mapped to and the collection that findById, findOne and
	 * findAndModify address.
	 */
	private final Class<MemberHuntAbyss1MonetAccountDTO> entityClass = MemberHuntAbyss1MonetAccountDTO.class;
	/**
	 * 创建
	 * @param dto
	 * @return 是否成功插入
	 */
	public boolean insert(MemberHuntAbyss1MonetAccountDTO  dto) {
		// Any exception, such as a duplicate _id when the member already has an account, becomes
		// false instead of propagating.
		try {
			dto.setUpdateTime(timesService.getTime());
			mongoTemplate.insert(dto);
			return Boolean.TRUE;
		} catch (Exception e) {
			return Boolean.FALSE;
		}
	}
	public MemberHuntAbyss1MonetAccountDTO loadOne(Long id) {
		return mongoTemplate.findById(id, entityClass);
	}
	
	public void save(MemberHuntAbyss1MonetAccountDTO dto) {
		throw new UnsupportedOperationException("save not unsupported");
	}
	

	public void remove(Long id) {
		throw new UnsupportedOperationException("remove not unsupported");
	}
	
	
	/**
	 * 增加余额
	 * @param memberId
	 * @param amount 可以为负数
	 * @return 是否成功, 失败表示不存在该账户
	 */
	public boolean increaseAmount(Long memberId, int amount) {
		Query query = new Query();
		query.addCriteria(Criteria.where("_id").is(memberId));
		Update update = new Update();
		// No balance check here, so a negative amount is applied whatever the current balance; inc
		// and set are sent as one atomic update.
		update.inc("amount", amount);
		update.set("updateTime", timesService.getTime());
		MemberHuntAbyss1MonetAccountDTO dto = mongoTemplate.findAndModify(query, update, entityClass);
		// findAndModify returns the pre-update document by default; only whether a document
		// matched is used.
		return dto != null;
	}
	
	/**
	 * 减少余额
	 * @param memberId
	 * @param amount
	 * @return 是否成功, 失败表示不存在该账户或需要扣除的金额 大于 原余额
	 */
	public boolean decreaseAmount(Long memberId, int amount) {
		Query query = new Query();
		// Check and deduction run in one findAndModify, so concurrent calls cannot both spend the
		// same balance; e.g. balance 30: amount 20 matches and leaves 10, amount 50 matches
		// nothing and returns false with the balance untouched.
		query.addCriteria(Criteria.where("_id").is(memberId).and("amount").gte(amount));
		Update update = new Update();
		update.inc("amount", -amount);
		update.set("updateTime", timesService.getTime());
		MemberHuntAbyss1MonetAccountDTO dto = mongoTemplate.findAndModify(query, update, entityClass);
		return dto != null;
	}
	
	/**
	 * 获取时间戳, 账户不存在时返回当前时间, 出错时返回-1
	 * @param memberId
	 * @return 时间戳
	 */
	public long getUpdateTime(Long memberId) {
		try {
			Query query = new Query();
			query.addCriteria(Criteria.where("_id").is(memberId));
			// Matches on _id only, so the stamp from the last insert or balance change is
			// returned.
			MemberHuntAbyss1MonetAccountDTO dto = mongoTemplate.findOne(query, entityClass);
			if (dto != null) {
				return dto.getUpdateTime();
			}
			return timesService.getTime();
		} catch (Exception e) {
			return -1L;
		}
	}
	
	
}
