/*
 * Persistence contract for MemberAdOpportunityFactory entities keyed by Long, shaped like
 * MemberAdOpportunityFactoryDao.
 */
package com.mimetia.h5g.rpl.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.rpl.aggr.MemberAdOpportunityFactory;

public interface MemberAdOpportunityFactory2Dao extends EntityCollectionPersistence<MemberAdOpportunityFactory, Long>{

}
