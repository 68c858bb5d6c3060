/*
 * Declares the storage operations for condition tasks. They cover whole-record save and load of a
 * member's progress in one activity, and in-place updates of one task's value, reward times, daily
 * reset and reward counters. They also cover lookups of ad tickets by order id and of a member's
 * equipment summary.
 */
package com.mimetia.h5g.condition.dao;

import com.mimetia.h5g.condition.aggr.bean.ConditionActi;
import com.mimetia.h5g.condition.dto.ConditionAdTicketDTO;
import com.mimetia.h5g.condition.dto.SeriesAllEquipDTO;

/**
 * 条件模块数据访问层
 */
public interface ConditionDao {
    void save(ConditionActi conditionEntity);

    ConditionActi find(Long memberId,int activityId);

    void saveValue(Long memberId,int activityId,int taskType,int oldvalue);

    void saveTicket(ConditionAdTicketDTO conditionAdTicket);

    ConditionAdTicketDTO findConditionAdTicket(String orderId);

    public SeriesAllEquipDTO findSeriesAllEquip(Long memberId);

    void incValue(Long memberId,int activityId,int taskType,int incValue);

    void resetDaily(int activId, int taskId, long memberId, String lastTime);

    boolean updateconditionstatus(ConditionActi entity, int taskId, int rewardId, int rewardCount);

    void saveRewardTime(ConditionActi conditionEntity,int taskId);

}
