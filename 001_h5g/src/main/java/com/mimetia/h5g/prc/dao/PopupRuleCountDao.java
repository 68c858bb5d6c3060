package com.mimetia.h5g.prc.dao;

import com.mimetia.h5g.prc.aggr.PopupRuleCount;

import java.util.Map;

/**
 * 弹窗数据层
 * 
 */
public interface PopupRuleCountDao {
	// 查询玩家弹窗记录
	PopupRuleCount findById(Long memberId);

	// 插入弹窗数据
	boolean insert(PopupRuleCount entity);

	// 弹窗次数自增1
	PopupRuleCount updateForIncCount(Long memberId, int countId, int maxCount);

	// 重置每日限制
	PopupRuleCount updateForDaily(Long memberId, int oldDaily, int newDaily, Map<Integer, Integer> count, String updateCondition);

	// 游戏配置改变，更新玩家弹窗记录
	PopupRuleCount updateForChange(Long memberId, String oldUpdateCondition, String newUpdateCondition, Map<Integer, Integer> count);
}
