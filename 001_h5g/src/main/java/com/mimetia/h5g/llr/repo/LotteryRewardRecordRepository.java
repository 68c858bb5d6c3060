/*
 * Spring component exposing LotteryRewardRecord aggregates by String id. Persistence is delegated
 * to the injected LotteryRewardRecordDao via the PersistedEntityCollectionRepository base class.
 */
package com.mimetia.h5g.llr.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.llr.aggr.LotteryRewardRecord;
import com.mimetia.h5g.llr.dao.LotteryRewardRecordDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LotteryRewardRecordRepository extends PersistedEntityCollectionRepository<LotteryRewardRecord, String> {
    @Autowired
    public LotteryRewardRecordRepository(LotteryRewardRecordDao persistence) {
        super(persistence);
    }
}
