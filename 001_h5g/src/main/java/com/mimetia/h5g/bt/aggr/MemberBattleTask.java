/*
 * Holds one player's battle tasks for a single day: the ordered task id list, per-task progress,
 * step progress, task snapshot and the claimed reward string. The DTO constructor splits the DTO's
 * '@'-joined id string, drops empty pieces and sorts the ids numerically. It adopts each DTO map
 * only when that map is non-null and non-empty, so otherwise the field keeps its fresh empty
 * HashMap. stringTaskIds joins the list back into the '@' form, and setProgress rebuilds the id
 * list from the progress keys, which keeps the two in step.
 */
package com.mimetia.h5g.bt.aggr;

import com.mimetia.h5g.bt.dto.MemberBattleTaskDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MemberBattleTask {

	/**
	 * 玩家id
	 */
	private Long id;

	/**
	 * 任务日期
	 */
	private int daily;

	/**
	 * 当天任务列表<br>
	 */
	private List<String> taskIds = new ArrayList<>();

	/**
	 * 玩家任务进度<br>
	 * key:任务id<br>
	 * value:任务进度
	 */
	private Map<String, Integer> progress = new HashMap<>();

	/**
	 * 玩家任务阶段进度<br>
	 * key:任务id<br>
	 * value:阶段进度
	 */
	private Map<String, Integer> stepProgress = new HashMap<>();

	/**
	 * 玩家任务快照<br>
	 * key:任务id<br>
	 * value:任务条件
	 */
	private Map<String, Integer> taskSnapshot = new HashMap<>();

	/**
	 * 领取的奖励
	 */
	private String reward = "";

	public MemberBattleTask() {

	}

	public MemberBattleTask(MemberBattleTaskDTO dto) {
		id = dto.getId();
		daily = dto.getDaily();
		String taskIds = dto.getTaskIds();
		if (StringUtils.isNotEmpty(taskIds)) {
			String[] ids = taskIds.split("@");
			for (String id : ids) {
				if (StringUtils.isNotEmpty(id)) {
					this.taskIds.add(id);
				}
			}
			// Sorts by numeric value rather than by string order, so "10@9@3" becomes [3, 9, 10]
			// instead of [10, 3, 9]; an id that is not an integer makes Integer.valueOf throw
			// NumberFormatException.
			Collections.sort(this.taskIds, new Comparator<String>() {

				@Override
				public int compare(String o1, String o2) {
					return Integer.valueOf(o1) - Integer.valueOf(o2);
				}
			});
		}
		Map<String, Integer> progress = dto.getProgress();
		if (progress != null && !progress.isEmpty()) {
			// The DTO's map instance itself is kept, so later changes through either object show
			// in both.
			this.progress = progress;
		}
		Map<String, Integer> stepProgress = dto.getStepProgress();
		if (stepProgress != null && !stepProgress.isEmpty()) {
			this.stepProgress = stepProgress;
		}
		Map<String, Integer> taskSnapshot = dto.getTaskSnapshot();
		if (taskSnapshot != null && !taskSnapshot.isEmpty()) {
			this.taskSnapshot = taskSnapshot;
		}
		reward = dto.getReward();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getDaily() {
		return daily;
	}

	public void setDaily(int daily) {
		this.daily = daily;
	}

	public List<String> getTaskIds() {
		return taskIds;
	}

	/**
	 * Null or empty lists give "", and otherwise ["3", "12"] gives "3@12", the form the DTO
	 * constructor splits.
	 */
	public String stringTaskIds() {
		if (taskIds == null || taskIds.isEmpty()) {
			return "";
		}
		return StringUtils.join(taskIds, "@");
	}

	public void setTaskIds(List<String> taskIds) {
		this.taskIds = taskIds;
	}

	public Map<String, Integer> getProgress() {
		return progress;
	}

	public void setProgress(Map<String, Integer> progress) {
		this.progress = progress;
		// A null map leaves the id list untouched; otherwise the current list is cleared in place
		// and refilled with the map's keys in numeric order, e.g. keys {"12", "3"} give [3, 12].
		if (this.progress != null) {
			taskIds.clear();
			taskIds.addAll(progress.keySet());
			Collections.sort(taskIds, new Comparator<String>() {

				@Override
				public int compare(String o1, String o2) {
					return Integer.valueOf(o1) - Integer.valueOf(o2);
				}
			});
		}
	}

	public Map<String, Integer> getStepProgress() {
		return stepProgress;
	}

	public void setStepProgress(Map<String, Integer> stepProgress) {
		this.stepProgress = stepProgress;
	}

	public Map<String, Integer> getTaskSnapshot() {
		return taskSnapshot;
	}

	public void setTaskSnapshot(Map<String, Integer> taskSnapshot) {
		this.taskSnapshot = taskSnapshot;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

}
