package com.mimetia.h5g.rrt.dao.mongodb.repository;

import com.mimetia.h5g.rrt.dto.MemberRechargeRewardTimesDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

/**
 * 充值达标活动中，玩家领取达标奖励记录数据操作接口
 */
public interface MemberRechargeRewardTimesDTORepository
    extends MongoRepository<MemberRechargeRewardTimesDTO, String> {

}
