/*
 * Declares persistence for NppMbrData keyed by String. It adds a lookup of a member's series
 * equipment, three field-level update overloads, ticket saving and a search by member and activity
 * id. The updates and the ticket save take globalId and activId to identify the record.
 */
package com.mimetia.h5g.npp.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.npp.aggr.MbrData.NppMbrData;
import com.mimetia.h5g.swap.dto.SeriesAllEquipDTO;

import java.util.List;
import java.util.Set;

public interface NppDao extends EntityCollectionPersistence<NppMbrData,String> {
    SeriesAllEquipDTO findSeriesAllEquip(Long memberId);

    /**
     * 更新Int或Long数据
     */
    void updateData(long globalId, int activId, String data, long value);

    /**
     * 更新Int或Long数据
     */
    void updateData(long globalId, int activId, List<String> datas, List<Long> values);

    /**
     * 更新列表
     */
    void updateData(long globalId, int activId, String data, Set<Integer> set);

    /**
     * 保存券
     */
    void saveTicket(long globalId, Long memberId, int activId, String incentiveOrderId);

    /**
     * 查询活动
     */
    NppMbrData findNpp(Long memberId, int activId);
}
