/*
 * Spring component giving the inherited persisted-collection behaviour to
 * MemberAdOpportunityFactory entities with Long keys, stored through
 * MemberAdOpportunityFactoryDao.
 */
package com.mimetia.h5g.rpl.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.rpl.aggr.MemberAdOpportunityFactory;
import com.mimetia.h5g.rpl.dao.MemberAdOpportunityFactoryDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@SuppressWarnings("unchecked")
public class MemberAdOpportunityFactoryRepository extends PersistedEntityCollectionRepository<MemberAdOpportunityFactory, Long> {

    /**
     * The injected DAO is handed to the base class, which performs all storage.
     */
    @Autowired
    public MemberAdOpportunityFactoryRepository(MemberAdOpportunityFactoryDao dao) {
        super(dao);
    }
}
