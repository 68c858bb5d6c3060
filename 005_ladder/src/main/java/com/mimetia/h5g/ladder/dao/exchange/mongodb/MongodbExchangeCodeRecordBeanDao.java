/*
 * Reads and writes exchange-code redemption records in MongoDB. Saving and the global-id-plus-cdk
 * lookup go through a Spring Data repository, while the group and cdk lookups query MongoTemplate
 * for at most one record.
 */
package com.mimetia.h5g.ladder.dao.exchange.mongodb;

import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeRecordBean;
import com.mimetia.h5g.ladder.dao.exchange.ExchangeCodeRecordBeanDao;
import com.mimetia.h5g.ladder.dao.exchange.mongodb.repository.ExchangeCodeRecordBeanRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Component;

@Component
public class MongodbExchangeCodeRecordBeanDao implements ExchangeCodeRecordBeanDao {

	@Autowired
	private ExchangeCodeRecordBeanRepository repository;
	@Autowired
	private MongoTemplate mongoTemplate;
	

	@Override
	public void saveAndUpdate(ExchangeCodeRecordBean redeemCodeRecord) {
		// Spring Data save inserts a record with no stored match for its id and replaces the
		// stored one when the id matches, so one call covers both cases.
		repository.save(redeemCodeRecord);
	}

	@Override
	public ExchangeCodeRecordBean findByGlobalIdAndCdk(Long globalId, String cdk) {
		return repository.findByGlobalIdAndCdk(globalId, cdk);
	}

	@Override
	public ExchangeCodeRecordBean checkCdkGroup(Long globalId, String groupId) {
		// With no template injected, both template-based lookups return null rather than fail.
		if (null == mongoTemplate) {
			return null;
		}
		Query query = new Query();
		// Both globalId and groupId must match; with limit 1, only the first such record is
		// returned, or null if none exists.
		Criteria criteria = Criteria.where("globalId").is(globalId).and("groupId").is(groupId);
		query.addCriteria(criteria);
		query.limit(1);
		return mongoTemplate.findOne(query, ExchangeCodeRecordBean.class);
	}

	@Override
	public ExchangeCodeRecordBean findByCdk(String cdk) {
		if (null == mongoTemplate) {
			return null;
		}
		Query query = new Query();
		Criteria criteria = Criteria.where("cdk").is(cdk);
		query.addCriteria(criteria);
		query.limit(1);
		return mongoTemplate.findOne(query, ExchangeCodeRecordBean.class);
	}

}
