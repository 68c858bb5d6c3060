/*
 * Storage operations for box records; each returns a boolean success flag, and the take-count
 * update receives the previous time and count alongside the new values.
 */
package com.mimetia.h5g.stb.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.stb.aggr.SummerTreasureBox;

public interface SummerTreasureBoxDao extends EntityCollectionPersistence<SummerTreasureBox, Long> {

    boolean insert(SummerTreasureBox summerTreasureBox);

    boolean updateForTakeCount(Long id, int takeCount, long takeTime, long oldTakeTime, int oldTakeCount);

    boolean updateSafeMode(Long memberId, boolean safeMode);
}
