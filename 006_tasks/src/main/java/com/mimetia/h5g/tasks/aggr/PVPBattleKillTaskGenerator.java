/*
 * Creates PvP kill tasks with a kill target and a gift-pack reward, each paired with a
 * PVPBattleKillTaskUpdateStrategy that filters kills by mode, headshot and weapon. generateTask
 * passes the configured filters to the strategy. When preTaskId is nonzero,
 * generateTaskByUserAction instead takes mode and weapon from the triggering action and leaves
 * headshot unset.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.action.ParametricUserActionContent;
import com.mimetia.dml.action.UserAction;
import com.mimetia.dml.tasks.aggr.BasicTaskState;
import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.aggr.TaskGenerator;
import com.mimetia.dml.tasks.aggr.TaskUpdater;

public class PVPBattleKillTaskGenerator implements TaskGenerator {
	
	//房间模式
	private Integer mode;

	//是否爆头
	private Boolean headshot;

	//武器代码
	private String weaponCode;
	
	//目标
	private int target;
	
	//奖励
	private GiftPackTaskReward taskReward;

	//前置任务编号，只有这个任务完成后才可开始
	private int preTaskId;

	public PVPBattleKillTaskGenerator() {}

	/**
	 * packId is wrapped in one GiftPackTaskReward that every generated task shares.
	 */
	public PVPBattleKillTaskGenerator(Integer mode, Boolean headshot, String weaponCode, int target, int packId, int preTaskId) {
		this.mode = mode;
		this.headshot = headshot;
		this.weaponCode = weaponCode;
		this.target = target;
		this.preTaskId = preTaskId;
		this.taskReward = new GiftPackTaskReward(packId);
	}


	@Override
	public boolean filterToGenerate(UserAction action, String taskTemplateId) {
		ParametricUserActionContent actionContent = (ParametricUserActionContent)action.getContent();
		// Only an Integer parameter 0 equal to preTaskId matches; a non-parametric content makes
		// the cast throw.
		return actionContent.getParameter(0).equals(preTaskId);
	}

	@Override
	public Task generateTaskByUserAction(UserAction action, String taskId) { 
		
		Task task = new Task(taskId, action.getTime(), action.getMemberId(), BasicTaskState.ongoing);
		// Unlike generateTask, completed steps are not set here and keep whatever Task starts
		// with.
		task.setTotalSteps(target);
		task.setReward(taskReward);
		
		return task;
	}

	@Override
	public TaskUpdater  generateTaskUpdaterByUserAction(UserAction action, String taskId) {
		
		TaskUpdater updater = new TaskUpdater();
		updater.setTaskId(taskId);
		
		//按用户行为的武器和模式设置更新策略
		PVPBattleKillTaskUpdateStrategy ruler = new PVPBattleKillTaskUpdateStrategy();
		
		// The filters come from the triggering action, not from the configured weaponCode and
		// mode, and headshot stays null so that check is skipped.
		ruler.setWeaponCode(action.getWeaponId());
		ruler.setMode(action.getModeId());
		
		updater.setStrategy(ruler);
		
		return updater;
	}

	@Override
	public boolean isTaskGenerateByUserAction() {
		// 0 means no prerequisite task, so tasks are made through generateTask instead.
		return preTaskId != 0;
	}

	@Override
	public Task generateTask(String id, Long memberId, long createTime) {

		Task task = new Task(id, createTime, memberId, BasicTaskState.ongoing);
		task.setTotalSteps(target);
		task.setCompletedSteps(0);
		task.setReward(taskReward);

		return task;
	}

	@Override
	public TaskUpdater generateTaskUpdater(String taskId) {

		TaskUpdater updater = new TaskUpdater();
		updater.setTaskId(taskId);
		// A null mode, headshot or weaponCode leaves that check off in the strategy, so e.g. a
		// null weaponCode counts kills with any weapon.
		updater.setStrategy(new PVPBattleKillTaskUpdateStrategy(mode, headshot, weaponCode));
		return updater;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Boolean getHeadshot() {
		return headshot;
	}

	public void setHeadshot(Boolean headshot) {
		this.headshot = headshot;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public GiftPackTaskReward getTaskReward() {
		return taskReward;
	}

	public void setTaskReward(GiftPackTaskReward taskReward) {
		this.taskReward = taskReward;
	}

	public int getPreTaskId() {
		return preTaskId;
	}

	public void setPreTaskId(int preTaskId) {
		this.preTaskId = preTaskId;
	}

	public String getWeaponCode() {
		return weaponCode;
	}

	public void setWeaponCode(String weaponCode) {
		this.weaponCode = weaponCode;
	}
}
