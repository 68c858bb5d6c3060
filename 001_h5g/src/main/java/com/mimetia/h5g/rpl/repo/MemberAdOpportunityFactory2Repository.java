/*
 * Spring component giving the inherited persisted-collection behaviour to
 * MemberAdOpportunityFactory entities with Long keys, stored through
 * MemberAdOpportunityFactory2Dao.
 */
package com.mimetia.h5g.rpl.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.rpl.aggr.MemberAdOpportunityFactory;
import com.mimetia.h5g.rpl.dao.MemberAdOpportunityFactory2Dao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("all")
public class MemberAdOpportunityFactory2Repository extends PersistedEntityCollectionRepository<MemberAdOpportunityFactory, Long> {

    /**
     * The injected DAO is handed to the base class, which performs all storage.
     */
    @Autowired
    public MemberAdOpportunityFactory2Repository(MemberAdOpportunityFactory2Dao dao) {
        super(dao);
    }
}
