package com.mimetia.h5g.gd.dao;

import com.mimetia.h5g.gd.aggr.GameDuration;

public interface GameDurationDao {


    /**
     * 插入在线时长
     * @param entity
     * @return
     */
    boolean insert(GameDuration entity);


    /**
     * 通过用户id查找
     * @param memberId
     * @return
     */
    GameDuration findById(Long memberId);

    /**
     * 更新在线时长
     * @param entity
     * @return
     */
    GameDuration update(GameDuration entity);

    /**
     * 更新验证时间
     * @param memberId
     * @param checkTime
     * @param validCheckTime
     * @return
     */
    GameDuration updateCheckTime(Long memberId, long checkTime, long validCheckTime);

}
