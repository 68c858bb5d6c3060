/*
 * Declares the persistence contract for member airdrop progress entities keyed by Long, with
 * nothing beyond the inherited operations.
 */
package com.mimetia.h5g.adp.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.adp.aggr.MemberAirdropProgress;

public interface MemberAirdropProgressDao extends EntityCollectionPersistence<MemberAirdropProgress, Long>{

}
