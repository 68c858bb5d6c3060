/*
 * Persists exchange codes keyed by cdk string. It loads aggregates through the framework contract
 * and reads beans by numeric id or cdk. It also bulk inserts and updates codes, deletes them by
 * cdk or group, and counts uses.
 */
package com.mimetia.h5g.ladder.dao.exchange;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ladder.aggr.exchange.ExchangeCode;
import com.mimetia.h5g.ladder.bean.exchange.ExchangeCodeBean;

import java.util.List;

public interface ExchangeCodeBeanDao extends EntityCollectionPersistence<ExchangeCode, String> {

	ExchangeCodeBean findById(Long id);
	
	void increaseCountByCDK(String cdk);
	
	int insert(List<ExchangeCodeBean> exchangeCodes);

	int update(List<ExchangeCodeBean> exchangeCodes);

	int deleteByCDK(String cdk);
	
	int deleteByGroupId(String groupId);

	ExchangeCodeBean findByCDK(String cdk);

}
