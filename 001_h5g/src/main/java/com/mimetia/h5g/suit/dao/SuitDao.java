/*
 * Persistence contract for suit records: generic entity operations keyed by Long, plus two lookups
 * by member id.
 */
package com.mimetia.h5g.suit.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.suit.dto.SeriesAllEquipDTO;
import com.mimetia.h5g.suit.dto.SuitDTO;

public interface SuitDao extends EntityCollectionPersistence<SuitDTO, Long> {

    SeriesAllEquipDTO findSeriesAllEquip(Long memberId);
    SuitDTO findSuit(Long memberId);

}
