package com.mimetia.dml.tasks.aggr;

import java.util.Objects;

/**
 * A member's task. Steps change only while the task is ongoing, or, for the methods that say so,
 * also while its reward waits to be taken. Reaching totalSteps while ongoing moves it to the given
 * state; toBeStateTime is the time of the last state change.
 */
public class Task {

	private String id;

	private String templateId;

	private Long memberId;

	private int totalSteps;

	private int completedSteps;

	private TaskState state;

	private long toBeStateTime;

	private long createTime;

	private TaskReward reward;

	public Task() {
	}

	public Task(String id, long createTime, Long memberId, TaskState state) {
		this.id = id;
		this.createTime = createTime;
		this.memberId = memberId;
		this.state = state;
		this.toBeStateTime = createTime;
	}

	private boolean isOngoing() {
		return state == BasicTaskState.ongoing;
	}

	private boolean moveTo(TaskState s, long time) {
		state = s;
		toBeStateTime = time;
		return true;
	}

	private boolean setSteps(int steps, TaskState completedState, long time) {
		if (!isOngoing() && state != TakeRewardExtTaskState.toTakeReward) {
			return false;
		}
		boolean changed = steps != completedSteps;
		completedSteps = steps;
		if (isOngoing() && completedSteps >= totalSteps) {
			changed = moveTo(completedState, time);
		}
		return changed;
	}

	public boolean cancel(long time) {
		return isOngoing() && moveTo(BasicTaskState.cancelled, time);
	}

	/**
	 * Completes an ongoing task whatever its steps.
	 */
	public boolean progressCompleted(TaskState completedState, long time) {
		if (!isOngoing()) {
			return false;
		}
		completedSteps = Math.max(completedSteps, totalSteps);
		return moveTo(completedState, time);
	}

	public boolean updateOneMoreStepCompleted(TaskState completedState, long time) {
		return isOngoing() && setSteps(completedSteps + 1, completedState, time);
	}

	/**
	 * Adds steps, also after the task is done and waits for its reward to be taken.
	 */
	public boolean increaseCompletedSteps(int steps, TaskState completedState, long time) {
		return steps > 0 && setSteps(completedSteps + steps, completedState, time);
	}

	/**
	 * Sets the steps to an absolute value, also after the task is done and waits for its reward.
	 */
	public boolean updateCompletedStepsExactly(int steps, TaskState completedState, long time) {
		return setSteps(steps, completedState, time);
	}

	/**
	 * Raises the steps of an ongoing task to an absolute value, capped at totalSteps.
	 */
	public boolean updateCompletedSteps(int steps, TaskState completedState, long time) {
		return isOngoing() && steps > completedSteps && setSteps(Math.min(steps, totalSteps), completedState, time);
	}

	/**
	 * Adds steps to an ongoing task, capped at totalSteps.
	 */
	public boolean updateStepsToCompletedOrNot(Integer steps, TaskState completedState, long time) {
		return isOngoing() && steps != null && steps > 0
				&& setSteps(Math.min(completedSteps + steps, totalSteps), completedState, time);
	}

	public void increaseCompletedSteps(int steps) {
		completedSteps += steps;
	}

	public int getUncompleatedSteps() {
		return Math.max(0, totalSteps - completedSteps);
	}

	/**
	 * The reward of the member's task waiting for it, which becomes completed; otherwise null.
	 */
	public TaskReward takeReward(Long memberId, long time) {
		if (state != TakeRewardExtTaskState.toTakeReward || !Objects.equals(this.memberId, memberId)) {
			return null;
		}
		moveTo(BasicTaskState.completed, time);
		return reward;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}

	public int getCompletedSteps() {
		return completedSteps;
	}

	public void setCompletedSteps(int completedSteps) {
		this.completedSteps = completedSteps;
	}

	public TaskState getState() {
		return state;
	}

	public void setState(TaskState state) {
		this.state = state;
	}

	public long getToBeStateTime() {
		return toBeStateTime;
	}

	public void setToBeStateTime(long toBeStateTime) {
		this.toBeStateTime = toBeStateTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public TaskReward getReward() {
		return reward;
	}

	public void setReward(TaskReward reward) {
		this.reward = reward;
	}

}
