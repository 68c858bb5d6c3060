/*
 * Spring-managed repository of ExchangeCode entities keyed by string. It hands the injected
 * ExchangeCodeBeanDao to the persisted collection base class as its storage.
 */
package com.mimetia.h5g.ladder.aggr.exchange.repository;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeCode;
import com.mimetia.h5g.ladder.dao.exchange.ExchangeCodeBeanDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 兑换码仓库
 */
@Component
public class ExchangeCodeRepository extends PersistedEntityCollectionRepository<ExchangeCode, String> {

	/**
	 * The DAO is injected through the constructor so that it is available before the base class is
	 * set up.
	 */
	@Autowired
	public ExchangeCodeRepository(ExchangeCodeBeanDao persistence) {
		super(persistence);
	}

}
