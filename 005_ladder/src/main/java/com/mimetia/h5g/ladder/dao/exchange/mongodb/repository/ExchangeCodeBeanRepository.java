/*
 * Spring Data MongoDB repository for exchange code documents keyed by a Long id, with an added
 * lookup by the cdk string.
 */
package com.mimetia.h5g.ladder.dao.exchange.mongodb.repository;

import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeBean;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ExchangeCodeBeanRepository extends MongoRepository<ExchangeCodeBean, Long> {

    public ExchangeCodeBean findByCdk(String cdk);

}
