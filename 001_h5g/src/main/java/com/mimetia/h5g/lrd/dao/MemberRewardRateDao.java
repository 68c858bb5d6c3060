/*
 * Contract for storing MemberRewardRate entities keyed by Long, inheriting its operations from the
 * framework's generic persistence type.
 */
package com.mimetia.h5g.lrd.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.lrd.aggr.MemberRewardRate;

public interface MemberRewardRateDao extends EntityCollectionPersistence<MemberRewardRate, Long>{

}
