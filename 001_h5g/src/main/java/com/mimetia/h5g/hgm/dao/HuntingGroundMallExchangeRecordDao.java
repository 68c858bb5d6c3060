package com.mimetia.h5g.hgm.dao;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMallExchangeRecord;

/**
 * 狩猎场商城兑换记录 数据访问接口
 */
public interface HuntingGroundMallExchangeRecordDao {

    /**
     * 插入
     */
    HuntingGroundMallExchangeRecord insert(HuntingGroundMallExchangeRecord huntingGroundMallExchangeRecord);

    /**
     * 根据id查找
     */
    HuntingGroundMallExchangeRecord findById(String id);

    /**
     * 更新为已完成状态
     */
    void updateForComplete(String id);
}
