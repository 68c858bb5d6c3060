package com.mimetia.h5g.rrt.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.rrt.aggr.MemberRechargeRewardTimes;

/**
 * 充值达标活动中，玩家领取达标奖励记录数据操作
 */
public interface MemberRechargeRewardTimesDao extends EntityCollectionPersistence<MemberRechargeRewardTimes,
    String> {
    
}
