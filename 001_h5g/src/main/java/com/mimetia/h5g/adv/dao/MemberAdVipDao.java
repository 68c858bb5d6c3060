/*
 * Persistence for MemberAdVip entities with Long keys; declares no methods itself.
 */
package com.mimetia.h5g.adv.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.adv.aggr.MemberAdVip;

public interface MemberAdVipDao extends EntityCollectionPersistence<MemberAdVip, Long>{

}
