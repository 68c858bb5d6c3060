/*
 * Names cleanup jobs: expired member task, activity, prop and item data, leftover task time
 * records, battle report and league beans, and task DTO names, several spelled exactly as the
 * gamelet Mongo collections.
 */
package com.mimetia.h5g.discard.constants;

/**
 * 清理任务描述
 * */
public enum CleanupTask {



    //member_info
    // 活动任务
    EXPIRED_TASK,
    // 活动
    EXPIRED_ACTIVITIES,
    // 道具
    EXPIRED_PROP,
    // member_item
    // 装备道具
    EXPIRED_ITEM,
    // 任务剩余时间记录
    CLEANUP_TASK_DATE,

    pPBBattleReportBean,
    ladder_pPBBattleReportBean,
    mainLevelsBattleReport,

    leagueBattleReportBean,

    ladder_leagueBattleReportBean,
    battleEndRewardIncentiveBean,

    leagueMemberInfoBean,


    //gamelet

    taskDTO,
    taskUpdaterDTO,
    taskUpdateUserActionTypesDTO,
    userActionTaskRegisterDTO,
    fssTaskDTO,
    fssTaskUpdaterDTO,
    fssTaskUpdateUserActionTypesDTO,
    fssUserActionTaskRegisterDTO,

    huntingGroundTaskDTO
}
