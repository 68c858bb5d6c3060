package com.mimetia.h5g.tasks.aggr;

import com.mimetia.h5g.enums.SoldierTaskStatusEnum;

/**
 * A member's soldier (mercenary) task: runs of a template, each run paying crystal/diamond once it
 * is completed (received 1 = a reward is waiting). time accumulates online time since loginTime.
 */
public class MemberSoldierTask {

	private String id;
	private Long memberId;
	private int type;
	private int taskId;
	private int status;
	private int taskCount;
	private long time;
	private long coldEndTime;
	private long createTime;
	private long modifyTime;
	private long startTime;
	private int received;
	private long loginTime;
	private int leftAdCount;

	public MemberSoldierTask() {
	}

	public MemberSoldierTask(Long memberId, int type, int taskId, int status, int taskCount, long time,
			long createTime, long modifyTime, int leftAdCount) {
		this.id = memberId + "@" + taskId;
		this.memberId = memberId;
		this.type = type;
		this.taskId = taskId;
		this.status = status;
		this.taskCount = taskCount;
		this.time = time;
		this.createTime = createTime;
		this.modifyTime = modifyTime;
		this.leftAdCount = leftAdCount;
	}

	public boolean checkStatus(int status) {
		return this.status == status;
	}

	public boolean checkType(int type) {
		return this.type == type;
	}

	public boolean checkCold() {
		return status == SoldierTaskStatusEnum.COLD.getStatus();
	}

	public boolean checkReceived() {
		return received == 1;
	}

	public boolean checkLeftAdCount() {
		return leftAdCount > 0;
	}

	/** At least one whole interval has run since the run (or the last partial claim) started. */
	public boolean checkHalfReward(long interval) {
		return System.currentTimeMillis() - startTime >= interval;
	}

	public void complete() {
		status = SoldierTaskStatusEnum.COMPLETED.getStatus();
		received = 1;
	}

	/** The waiting reward is taken; the next run starts with no online time. */
	public void takeReward() {
		status = SoldierTaskStatusEnum.READY.getStatus();
		received = 0;
		time = 0;
	}

	public void increTaskCount() {
		taskCount++;
	}

	public void increTime(long time) {
		this.time += time;
	}

	/** Online time since loginTime, which moves to now so the same time is not counted twice. */
	public long currentRunningTime() {
		long now = System.currentTimeMillis();
		long running = loginTime > 0 && now > loginTime ? now - loginTime : 0;
		loginTime = now;
		return running;
	}

	/** The daily refresh: runs, cooldown and reward start over, with count ad views left. */
	public void flush(int count) {
		status = SoldierTaskStatusEnum.READY.getStatus();
		taskCount = 0;
		time = 0;
		received = 0;
		startTime = 0;
		coldEndTime = 0;
		leftAdCount = count;
		modifyTime = System.currentTimeMillis();
	}

	public void decrLeftAdCount() {
		if (leftAdCount > 0) {
			leftAdCount--;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getColdEndTime() {
		return coldEndTime;
	}

	public void setColdEndTime(long coldEndTime) {
		this.coldEndTime = coldEndTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getReceived() {
		return received;
	}

	public void setReceived(int received) {
		this.received = received;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public int getLeftAdCount() {
		return leftAdCount;
	}

	public void setLeftAdCount(int leftAdCount) {
		this.leftAdCount = leftAdCount;
	}
}
