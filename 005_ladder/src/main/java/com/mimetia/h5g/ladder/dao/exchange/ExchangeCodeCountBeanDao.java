/*
 * Keeps counter records for exchange codes keyed by string id: single and batch lookup, insert
 * reporting success as a boolean, increment by cdk, and delete.
 */
package com.mimetia.h5g.ladder.dao.exchange;

import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeCountBean;

import java.util.List;

/**
 * 兑换码
 */
public interface ExchangeCodeCountBeanDao {

	ExchangeCodeCountBean findById(String id);
	
	List<ExchangeCodeCountBean> findByIds(List<String> ids);
	
	boolean insert(ExchangeCodeCountBean exchangeCount);
	
	void incCount(String cdk);
	
	void deleteById(String id);
}
