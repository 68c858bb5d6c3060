/*
 * Persistence contract for MemberSeasons entities keyed by a Long id, with only the shared
 * operations.
 */
package com.mimetia.h5g.fss.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.fss.aggr.MemberSeasons;

public interface MemberSeasonsDao extends EntityCollectionPersistence<MemberSeasons, Long>{

}
