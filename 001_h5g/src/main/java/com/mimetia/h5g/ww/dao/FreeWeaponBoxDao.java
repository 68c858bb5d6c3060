/*
 * Persistence contract for FreeWeaponBox aggregates keyed by Long, adding targeted updates of one
 * member's free-weapon levels, list-empty time and sent flag.
 */
package com.mimetia.h5g.ww.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ww.aggr.FreeWeaponBox;

import java.util.List;

public interface FreeWeaponBoxDao extends EntityCollectionPersistence<FreeWeaponBox, Long> {

	void updateFreeWeaponBox(Long memberId, long freeWeaponListEmptyTime, List<Integer> freeWeaponLevels);

	void updateSendFlag(Long memberId, boolean isFreeWeaponSend);

}
