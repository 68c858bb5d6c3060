/*
 * Backs exchange codes with MongoDB, using a Spring Data repository for loading by id or cdk and
 * MongoTemplate for queries and bulk writes. Inserted codes get sequential numeric ids from an
 * in-memory counter, seeded once from the highest stored _id. Updates and deletes are built as
 * unordered bulk operations matched on cdk or groupId. Each bulk method catches its exceptions,
 * logs them and returns a count instead of throwing. Loading the aggregate works, but its save and
 * remove do not.
 */
package com.mimetia.h5g.ladder.dao.exchange.mongodb;

import com.mongodb.bulk.BulkWriteResult;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeCode;
import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeBean;
import com.mimetia.h5g.ladder.dao.exchange.ExchangeCodeBeanDao;
import com.mimetia.h5g.ladder.dao.exchange.mongodb.repository.ExchangeCodeBeanRepository;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.BulkOperationException;
import org.springframework.data.mongodb.core.BulkOperations;
import org.springframework.data.mongodb.core.BulkOperations.BulkMode;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbExchangeCodeBeanDao implements ExchangeCodeBeanDao {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private ExchangeCodeBeanRepository repository;

	@Autowired
	private MongoTemplate mongoTemplate;

	/**
	 * Highest id handed out so far; 0 means it has not yet been seeded from the collection, which
	 * getId does lazily on first use.
	 */
	private AtomicLong maxId = new AtomicLong(0);

	@Override
	public ExchangeCodeBean findById(Long id) {
		// Gives null rather than an empty Optional when no code has this id.
		return repository.findById(id).orElse(null);
	}

	@Override
	public ExchangeCode loadOne(String cdk) {
		// Looks the code up by its cdk key and converts the stored bean to the aggregate; an
		// unknown cdk gives null.
		ExchangeCodeBean exchangeCode = repository.findByCdk(cdk);
		if (exchangeCode != null) {
			return exchangeCode.toEntity();
		}
		return null;
	}

	@Override
	public void save(ExchangeCode entity) {
		// Writes through the aggregate contract always throw; this class writes only through the
		// bean-based bulk methods and increaseCountByCDK.
		throw new UnsupportedOperationException("unsupport save method");

	}

	@Override
	public void remove(String key) {
		throw new UnsupportedOperationException("unsupport remove method");
	}

	/**
	 * Double-checked seeding: only the first caller that still sees 0 inside the lock queries for
	 * the document with the highest _id, and later calls just increment. If the highest stored id
	 * is 57, the next id is 58. With an empty collection the counter is set to 1, so the first id
	 * is 2.
	 */
	private long getId() {
		if (maxId.get() == 0) {
			synchronized (maxId) {
				if (maxId.get() == 0) {
					Query query = new Query();
					query.limit(1);
					query.with(Sort.by(Sort.Order.desc("_id")));
					ExchangeCodeBean exchangeCode = mongoTemplate.findOne(query, ExchangeCodeBean.class);
					if (exchangeCode != null) {
						maxId.getAndSet(((ExchangeCodeBean) exchangeCode).getId());
					} else {
						maxId.getAndSet(1);
					}
				}
			}
		}
		return maxId.incrementAndGet();
	}

	@Override
	public void increaseCountByCDK(String cdk) {
		// Atomically adds 1 to exchangeCount on the first document with this cdk; with no match
		// nothing is written, since no upsert is requested.
		Query query = new Query();
		Criteria criteria = Criteria.where("cdk").is(cdk);
		query.addCriteria(criteria);
		Update update = new Update();
		update.inc("exchangeCount");
		mongoTemplate.findAndModify(query, update, ExchangeCodeBean.class);
	}

	@Override
	public int insert(List<ExchangeCodeBean> exchangeCodes) {
		try {
			for (ExchangeCodeBean exchangeCode : exchangeCodes) {
				// Ids are set on the caller's beans before the write, so beans that then fail to
				// insert still hold an id, and the counter has already moved past it.
				exchangeCode.setId(getId());
			}
			// UNORDERED lets other inserts go on after one fails. Execute then throws, and
			// this returns the number of documents that were written.
			BulkOperations operations = mongoTemplate.bulkOps(BulkMode.UNORDERED, ExchangeCodeBean.class);
			operations.insert(exchangeCodes);
			BulkWriteResult result = operations.execute();
			logger.error("exchangeCode bulk insert result:{}", result.toString());
			return result.getInsertedCount();
		} catch (BulkOperationException e) {
			logger.error("exchangeCode bulk insert failure", e);
			// Counts successes from the reported errors: 10 codes with 2 rejected gives 8.
			return exchangeCodes.size() - e.getErrors().size();
		} catch (Exception e) {
			logger.error("exchangeCode bulk insert failure", e);
			// Any other failure is logged and reported as 0 written.
			return 0;
		}
	}

	@Override
	public int update(List<ExchangeCodeBean> exchangeCodes) {
		try {
			BulkOperations operations = mongoTemplate.bulkOps(BulkMode.UNORDERED, ExchangeCodeBean.class);
			exchangeCodes.forEach(exchangeCode -> {
				Query query = new Query();
				// Each code is matched by cdk, not id, and only the six fields below are
				// overwritten; the id and exchangeCount keep their stored values.
				query.addCriteria(Criteria.where("cdk").is(exchangeCode.getCdk()));

				Update update = new Update();
				update.set("packId", exchangeCode.getPackId());
				update.set("comment", exchangeCode.getComment());
				update.set("topLimit", exchangeCode.getTopLimit());
				update.set("startTime", exchangeCode.getStartTime());
				update.set("endTime", exchangeCode.getEndTime());
				update.set("groupId", exchangeCode.getGroupId());
				operations.updateOne(query, update);
			});
			BulkWriteResult result = operations.execute();
			logger.error("exchangeCode bulk update result:{}", result.toString());
			// Under MongoDB rules the modified count skips matched documents whose fields already
			// held these values, and a cdk with no document adds nothing.
			return result.getModifiedCount();
		} catch (Exception e) {
			logger.error("exchangeCode bulk update failure", e);
			return 0;
		}
	}

	@Override
	public int deleteByCDK(String cdks) {
		try {
			// Null or empty input deletes nothing and returns 0 without touching the database.
			if (!StringUtils.isNotEmpty(cdks)) {
				return 0;
			}
			BulkOperations operations = mongoTemplate.bulkOps(BulkMode.UNORDERED, ExchangeCodeBean.class);
			// Takes a comma-separated list: A1,B2 queues two removes, one per cdk, and the result
			// counts all documents deleted.
			String[] values = cdks.split(",");
			for (String value : values) {
				Query query = new Query();
				query.addCriteria(Criteria.where("cdk").is(value));
				operations.remove(query);
			}
			BulkWriteResult result = operations.execute();
			logger.error("exchangeCode bulk delete cdk result:{}", result.toString());
			return result.getDeletedCount();
		} catch (Exception e) {
			logger.error("exchangeCode bulk delete cdk failure", e);
			return 0;
		}
	}

	@Override
	public int deleteByGroupId(String groupIds) {
		try {
			if (!StringUtils.isNotEmpty(groupIds)) {
				return 0;
			}
			BulkOperations operations = mongoTemplate.bulkOps(BulkMode.UNORDERED, ExchangeCodeBean.class);
			// Uses the same comma-separated form as deleteByCDK, but each value matches groupId,
			// so one value can remove many codes.
			String[] values = groupIds.split(",");
			for (String value : values) {
				Query query = new Query();
				query.addCriteria(Criteria.where("groupId").is(value));
				operations.remove(query);
			}
			BulkWriteResult result = operations.execute();
			logger.error("exchangeCode delete groupId result:{}", result.toString());
			return result.getDeletedCount();
		} catch (Exception e) {
			logger.error("exchangeCode bulk delete groupId failure", e);
			return 0;
		}
	}

	@Override
	public ExchangeCodeBean findByCDK(String cdk) {
		// Without an injected template the lookup gives null instead of failing.
		if (null == mongoTemplate) {
			return null;
		}
		Query query = new Query();
		Criteria criteria = Criteria.where("cdk").is(cdk);
		query.addCriteria(criteria);
		query.limit(1);
		return mongoTemplate.findOne(query, ExchangeCodeBean.class);
	}

}
