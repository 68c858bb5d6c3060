/*
 * Persistence contract for SeriesAllEquipDTO: a write, and an existence check by member.
 */
package com.mimetia.h5g.sea.dao;

import com.mimetia.h5g.sea.dto.SeriesAllEquipDTO;

public interface SeriesAllEquipDao {

    void findAndModify(SeriesAllEquipDTO seriesAllEquip);

    boolean exists(Long memberId, String equipCountId);
}
