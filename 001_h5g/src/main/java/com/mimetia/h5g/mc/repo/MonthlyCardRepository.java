/*
 * Spring-managed repository for MonthlyCard aggregates, built on the framework's persisted entity
 * collection repository and backed by the injected MonthlyCardDao bean.
 */
package com.mimetia.h5g.mc.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.mc.aggr.MonthlyCard;
import com.mimetia.h5g.mc.dao.MonthlyCardDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MonthlyCardRepository extends PersistedEntityCollectionRepository<MonthlyCard, Long> {

    @Autowired
    public MonthlyCardRepository(MonthlyCardDao persistence) {
        super(persistence);
    }

}
