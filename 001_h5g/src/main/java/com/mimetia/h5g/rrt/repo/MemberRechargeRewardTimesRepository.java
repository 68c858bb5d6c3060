/*
 * Repository for member recharge-reward records, keyed by memberId@activityId strings. Storage is
 * delegated through its base class to the injected MemberRechargeRewardTimesDao.
 */
package com.mimetia.h5g.rrt.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.rrt.aggr.MemberRechargeRewardTimes;
import com.mimetia.h5g.rrt.dao.MemberRechargeRewardTimesDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberRechargeRewardTimesRepository
    extends PersistedEntityCollectionRepository<MemberRechargeRewardTimes, String> {

    @Autowired
    public MemberRechargeRewardTimesRepository(MemberRechargeRewardTimesDao dao) {
        super(dao);
    }
    
}
