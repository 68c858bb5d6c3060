/*
 * Holds a member's battle tasks and the rewards earned as two lists. Both start empty, so the
 * getters return a list rather than null until a setter replaces them.
 */
package com.mimetia.h5g.bt.vo;

import java.util.ArrayList;
import java.util.List;

public class MemberBattleTaskResultVo {
	private List<MemberBattleTaskVo> battleTasks = new ArrayList<>();
	private List<MemberBattleTaskRewardVo> rewards = new ArrayList<>();
	public List<MemberBattleTaskVo> getBattleTasks() {
		return battleTasks;
	}
	public void setBattleTasks(List<MemberBattleTaskVo> battleTasks) {
		this.battleTasks = battleTasks;
	}
	public List<MemberBattleTaskRewardVo> getRewards() {
		return rewards;
	}
	public void setRewards(List<MemberBattleTaskRewardVo> rewards) {
		this.rewards = rewards;
	}
	
	
}
