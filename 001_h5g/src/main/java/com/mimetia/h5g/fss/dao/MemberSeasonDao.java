/*
 * Persistence contract for MemberSeason entities keyed by String id, plus a lookup of every season
 * of one member.
 */
package com.mimetia.h5g.fss.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.fss.aggr.MemberSeason;

import java.util.List;

public interface MemberSeasonDao extends EntityCollectionPersistence<MemberSeason, String> {

	List<MemberSeason> findAllByMemberId(Long id);
}
