/*
 * Adds three operations to the generic load, save and remove contract: insert, a take-count update
 * conditioned on the previous values, and a safe-mode switch, each reporting success as a boolean.
 */
package com.mimetia.h5g.smtb.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.smtb.aggr.SummerMechaTreasureBox;

public interface SummerMechaTreasureBoxDao extends EntityCollectionPersistence<SummerMechaTreasureBox, Long> {

	boolean insert(SummerMechaTreasureBox summerMechaTreasureBox);

	boolean updateForTakeCount(Long id, int takeCount, long takeTime, long oldTakeTime, int oldTakeCount);

	boolean updateSafeMode(Long id, boolean safeMode);

}
