/*
 * Keeps redemption records of exchange codes: saves them, and finds one by global id with cdk, by
 * global id with group id, or by cdk alone.
 */
package com.mimetia.h5g.ladder.dao.exchange;

import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeRecordBean;

public interface ExchangeCodeRecordBeanDao {

	void saveAndUpdate(ExchangeCodeRecordBean redeemCodeRecord);
	
	ExchangeCodeRecordBean findByGlobalIdAndCdk(Long globalId, String cdk);
	
	ExchangeCodeRecordBean checkCdkGroup(Long globalId, String groupId);
	
	ExchangeCodeRecordBean findByCdk(String cdk);
}
