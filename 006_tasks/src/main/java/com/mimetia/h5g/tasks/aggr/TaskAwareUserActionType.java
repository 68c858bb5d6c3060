package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.UserActionType;

/**
 * 任务感知的用户行动类型
 *
 */
public enum TaskAwareUserActionType implements UserActionType {
    
    /**
     * 用户创建
     */
    memberCreation,
    
    /**
     * 每日首次登录
     */
    firstLoginToday,
    
    /**
     * 每日首次分享
     */
    firstSharingToday,
    
    /**
     * 每日首次武器合成
     */
    firstWeaponComposeToday,
    
    /**
     * 每日在线一段时间
     */
    onlineForAWhileToday,
    
    /**
     * 达到军衔
     */
    militaryRankAchieved,
    
    /**
     * 达到军衔任务完成
     */
    militaryRankAchievedTaskCompleted,
    
    /**
     * 军工系统达到指定等级
     */
    workshopUpgrade,
    
    /**
     * 军工系统升级任务完成
     */
    workshopUpgradeTaskCompleted,
    
    /**
     * PVP战斗
     */
    completePVPBattle,
    
    /**
     * PVP战斗中击杀
     */
    killInPVPBattle,
    
    /**
     * 士官任务完成
     */
    veteranTaskCompleted,
    
    /**
     * 精英士官任务完成
     */
    peakTaskCompleted
    
}
