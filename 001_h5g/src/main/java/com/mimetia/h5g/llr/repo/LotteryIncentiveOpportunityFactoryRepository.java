/*
 * Spring component exposing LotteryIncentiveOpportunityFactory aggregates by String id. It
 * delegates storage to the injected LotteryIncentiveOpportunityFactoryDao through the
 * PersistedEntityCollectionRepository base class.
 */
package com.mimetia.h5g.llr.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.llr.aggr.LotteryIncentiveOpportunityFactory;
import com.mimetia.h5g.llr.dao.LotteryIncentiveOpportunityFactoryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LotteryIncentiveOpportunityFactoryRepository extends PersistedEntityCollectionRepository<LotteryIncentiveOpportunityFactory, String> {
    @Autowired
    public LotteryIncentiveOpportunityFactoryRepository(LotteryIncentiveOpportunityFactoryDao persistence) {
        super(persistence);
    }
}
