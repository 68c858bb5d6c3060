package com.mimetia.h5g.hgm.dao;

import com.mimetia.h5g.hgm.aggr.HuntingGroundMallOrder;

/**
 * 狩猎场商城 订单数据访问接口
 */
public interface HuntingGroundMallOrderDao {

    /**
     * 插入
     */
    boolean insert(HuntingGroundMallOrder huntingGroundMallOrder);

    /**
     * 通过id查询
     */
    HuntingGroundMallOrder findById(String id);

    /**
     * 更新为已完成状态
     */
    void updateForComplete(String orderId);
}
