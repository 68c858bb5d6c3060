/*
 * Declares storage for returning-player state keyed by globalId. This covers the current pack and
 * task progress, a pack history log, daily push counters, pop-up state, and a reverse lookup from
 * memberId to globalId.
 */
package com.mimetia.h5g.npp.dao;

import com.mimetia.h5g.npp.aggr.OldGamerPush.MbrOldGamerData;
import com.mimetia.h5g.npp.aggr.OldGamerPush.MbrOldGamerLogData;
import com.mimetia.h5g.npp.aggr.OldGamerPush.OldGamerData;

import java.util.List;
import java.util.Map;

public interface OldGamerDao {

    /**
     * clearTask chooses whether task progress is wiped while the current pack is replaced.
     */
    void updateTOGData(long globalId, OldGamerData togData, boolean clearTask);

    /**
     * 保存老玩家礼包历史记录
     */
    void updateTOGLogData(long globalId, List<OldGamerData> list);

    /**
     * 每日重置老玩家推送次数
     */
    void updateTodayPushNum(long globalId, int today);

    MbrOldGamerData findMbrTOGData(long globalId);

    MbrOldGamerLogData findMbrTOGLogData(long globalId);

    /**
     * 关闭弹框
     */
    void cancelPop(long globalId);

    void initMbrData(long globalId, long memberId);

    void initMbrLogData(long globalId, long memberId);

    void updateProcess(long globalId, Map<Integer, Integer> map);

    void updateTOGData(long globalId, MbrOldGamerData mbrTOGData);

    /**
     * The result is a primitive long, so a lookup that finds nothing must be signalled by a value
     * rather than null.
     */
    long findGlobalIdbyMemberId(long memberId);
}
