/*
 * Spring Data MongoDB repository for exchange code record documents keyed by a Long id.
 */
package com.mimetia.h5g.ladder.dao.exchange.mongodb.repository;

import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeRecordBean;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ExchangeCodeRecordBeanRepository extends MongoRepository<ExchangeCodeRecordBean, Long> {

    /**
     * Derived query that matches both fields at once; it returns null when nothing matches and
     * throws when several documents match.
     */
    public ExchangeCodeRecordBean findByGlobalIdAndCdk(Long globalId, String cdk);

}
