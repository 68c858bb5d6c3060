/*
 * Persistence contract for per-member pop-up records, adding an update of the last pop-up time and
 * a load of all records for one member.
 */
package com.mimetia.h5g.adPop.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.adPop.dto.AdPopUpDto;

import java.util.List;

public interface AdPopUpDao extends EntityCollectionPersistence<AdPopUpDto, String> {
    /**
     * 更新上一次弹窗时间
     * @param id
     * @param lastTime
     */
    void updatePlayerLasteTime(String id ,long lastTime);

    List<AdPopUpDto> loadAllByMemberId(long mid);

}
