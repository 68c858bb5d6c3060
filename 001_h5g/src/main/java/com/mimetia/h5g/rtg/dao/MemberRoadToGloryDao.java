/*
 * Persistence contract for MemberRoadToGlory records keyed by Long, with every operation inherited
 * from EntityCollectionPersistence.
 */
package com.mimetia.h5g.rtg.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.rtg.aggr.MemberRoadToGlory;

public interface MemberRoadToGloryDao extends
		EntityCollectionPersistence<MemberRoadToGlory, Long> {

}
