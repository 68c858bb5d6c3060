package com.mimetia.h5g.bt.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.bt.aggr.MemberBattleTask;

import java.util.Map;

/**
 * Each conditional update returns the record after the change. It returns null when the guard does
 * not match: the day, and the task list where one is given.
 */
public interface MemberBattleTaskDao
		extends EntityCollectionPersistence<MemberBattleTask, Long> {

	MemberBattleTask insert(MemberBattleTask memberBattleTask);

	/**
	 * 更新玩家任务记录中的 globalId
	 *
	 * @param id
	 * @param globalId
	 */
	void updateGlobalIdById(Long id, long globalId);

	/**
	 * Returns null when the stored record belongs to a different day.
	 */
	MemberBattleTask find(Long id, int daily);

	/**
	 * 根据指定日期刷新每日任务<br>
	 * 只会更新一行<br>
	 *
	 * @param id
	 * @param taskIds
	 * @param replaceTaskIds
	 * @param taskSnapshot
	 * @param progress
	 * @param stepProgress
	 * @param daily
	 * @return 更新完返回数据，未更新返回null
	 */
	MemberBattleTask update(Long id, String taskIds, String replaceTaskIds,Map<String, Integer> taskSnapshot, Map<String, Integer> progress,
			Map<String, Integer> stepProgress, int daily);

	/**
	 * 日期不同时重置任务
	 *
	 * @param id
	 * @param replaceTaskIds
	 * @param taskSnapshot
	 * @param progress
	 * @param stepProgress
	 * @param daily
	 * @return 更新完返回数据，未更新返回null
	 */
	MemberBattleTask updateForResetTask(Long id, String replaceTaskIds,Map<String, Integer> taskSnapshot,
			Map<String, Integer> progress, Map<String, Integer> stepProgress, int daily);

	/**
	 * 重置任务快照和奖励
	 *
	 * @param id
	 * @param curTaskIds
	 * @param daily
	 * @return 更新完返回数据，未更新返回null
	 */
	MemberBattleTask updateForResetTaskSnapshot(Long id, String curTaskIds, int daily);

	/**
	 * 修改奖励领取记录
	 *
	 * @param id
	 * @param taskIds
	 * @param daily
	 * @param reward
	 */
	void updateForReward(Long id, String taskIds, int daily, String reward);

}
