/*
 * Keeps per-group counters of exchange codes as MongoDB documents through MongoTemplate, one
 * document per _id. insert creates a counter once and reports an existing id as false. incCount
 * upserts, so counting works whether or not insert ran first.
 */
package com.mimetia.h5g.ladder.dao.exchange.mongodb;

import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeCountBean;
import com.mimetia.h5g.ladder.dao.exchange.ExchangeCodeCountBeanDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

/**
 * Group counters in the exchangeCodeCountBean collection, keyed by group id.
 */
@Component
public class MongodbExchangeCodeCountBeanDao implements ExchangeCodeCountBeanDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    @Override
    public ExchangeCodeCountBean findById(String id) {
        return mongoTemplate.findById(id, ExchangeCodeCountBean.class);
    }

    @Override
    public List<ExchangeCodeCountBean> findByIds(List<String> ids) {
        // Ids with no document are skipped, so the result can be shorter than ids, and its order
        // follows the query, not the list.
        return mongoTemplate.find(Query.query(Criteria.where("_id").in(ids)), ExchangeCodeCountBean.class);
    }

    @Override
    public boolean insert(ExchangeCodeCountBean exchangeCount) {
        // A second insert of the same id hits the unique _id index; false tells the caller the
        // counter already exists.
        try {
            mongoTemplate.insert(exchangeCount);
            return true;
        } catch (DuplicateKeyException e) {
            return false;
        }
    }

    @Override
    public void incCount(String id) {
        // An upsert with $inc creates a missing document with count 1 and otherwise adds 1 in a
        // single server-side update, so concurrent calls do not lose increments.
        mongoTemplate.upsert(Query.query(Criteria.where("_id").is(id)), new Update().inc("count", 1), ExchangeCodeCountBean.class);
    }

    @Override
    public void deleteById(String id) {
        mongoTemplate.remove(Query.query(Criteria.where("_id").is(id)), ExchangeCodeCountBean.class);
    }
}
