package com.mimetia.h5g.discard.execute;

/**
 * 清理状态描述
 * */
public enum  CleanUpStatus {
    NORMAL, // 初始状态
    INIT_COMPLETED, // 初始化结束 可以开始进行任务分析
    ANALYZE_MEMBER_LIST, // 开始分析 玩家数据
    CREATE_LIST_COMPLETED, // 创建清理列表完成 可以进行玩家数据清理操作
    DELETING_MEMBER_LIST, // 开始清理 玩家数据
    DELETE_MEMBER_COMPLETED, // 结束清理 玩家数据 玩家数据全部清理完成 以下为不依赖的清理任务

    DELETING_MEMBER_LADDER, // 天梯 相关的用户数据


    DELETE_LADDER_COMPLETED, // 天梯 数据清理完成

    DELETING_TASKS_EXTRA_DATA, // 开始清理任务剩余的 其他数据

    CLEAN_UP_COMPLETED // 所有清理操作结束
}
