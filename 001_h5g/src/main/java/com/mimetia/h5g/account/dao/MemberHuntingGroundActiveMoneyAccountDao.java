package com.mimetia.h5g.account.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.account.aggr.MemberHuntingGroundActiveMoneyAccount;

/**
 * 猎场体验币仓储
 * 
 */
public interface MemberHuntingGroundActiveMoneyAccountDao extends EntityCollectionPersistence<MemberHuntingGroundActiveMoneyAccount, Long>{
	/**
	 * 创建
	 * @param entity
	 * @return 是否成功插入
	 */
	boolean insert(MemberHuntingGroundActiveMoneyAccount entity);
	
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
	
	/**
	 * 获取余额更新时间
	 * @param memberId
	 * @return 时间戳
	 */
	long getUpdateTime(Long memberId);
}
