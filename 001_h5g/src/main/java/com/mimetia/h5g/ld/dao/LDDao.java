/*
 * Defines storage for per-member lucky draw records. It adds field-level updates and a counter
 * increment to whole-entity load and save. It also offers a lookup of series equipment by member.
 */
package com.mimetia.h5g.ld.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ld.aggr.LuckDrawData;
import com.mimetia.h5g.ld.dto.SeriesAllEquipDTO;

public interface LDDao extends EntityCollectionPersistence<LuckDrawData, String> {

	void updateLuckValue(Long memberId, int id, int value, int hide);

	void updateValueByKey(Long memberId, int id, String key, int value);

	//return 1 更新;  return 0插入；return -1不支持
	int addCounts(Long memberId, int id, String key, int value);

	SeriesAllEquipDTO findSeriesAllEquip(Long memberId);
}
