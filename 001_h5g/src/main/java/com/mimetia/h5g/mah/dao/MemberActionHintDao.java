/*
 * Storage contract for hints keyed by a String id; it adds an amount update for an existing hint
 * and a lookup of a member's active hints.
 */
package com.mimetia.h5g.mah.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.mah.aggr.MemberActionHint;

import java.util.List;

public interface MemberActionHintDao extends EntityCollectionPersistence<MemberActionHint, String> {
	void updateHintAmount(MemberActionHint dbHint, int hintAmount);

	List<MemberActionHint> findAllActiveByMemberId(Long memberId);

}
