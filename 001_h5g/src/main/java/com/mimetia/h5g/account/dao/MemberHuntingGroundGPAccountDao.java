package com.mimetia.h5g.account.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.account.aggr.MemberHuntingGroundGPAccount;

/**
 * 猎场信用点仓储
 * 
 */
public interface MemberHuntingGroundGPAccountDao extends EntityCollectionPersistence<MemberHuntingGroundGPAccount, Long>{
	/**
	 * 创建
	 * @param entity
	 * @return 是否成功插入
	 */
	boolean insert(MemberHuntingGroundGPAccount entity);
	
	/**
	 * 增加余额
	 * @param memberId
	 * @param amount
	 * @return 是否成功
	 */
	boolean increaseAmount(Long memberId, int amount);
	
	/**
	 * 减少余额
	 * @param memberId
	 * @param amount
	 * @return 是否成功
	 */
	boolean decreaseAmount(Long memberId, int amount);
	
}
