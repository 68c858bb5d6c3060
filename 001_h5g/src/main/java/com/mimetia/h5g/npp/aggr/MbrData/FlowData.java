/*
 * Tracks one flow of a member's npp progress: ids, a counter value, the state, a set of bought
 * ids, three timestamps and a NextData object.
 */
package com.mimetia.h5g.npp.aggr.MbrData;

import java.util.HashSet;
import java.util.Set;

/**
 * One flow's progress. state 0 open, 1 reward ready, 2 done, 3 done by expiry.
 */
public class FlowData {
	private int id;
	private int taskId;
	/**
	 * Defaults to 0; no bounds are enforced here.
	 */
	private int value;
	/** 刷新礼包当前位置 */
	private int current;
	private int state;
	/**
	 * A HashSet, so adding an id already present changes nothing; getHasBought returns this live
	 * set and setHasBought swaps it without copying.
	 */
	private Set<Integer> hasBought = new HashSet<>();
	/**
	 * The three timestamps are longs that read 0 until set; nothing here orders them.
	 */
	private long startTime;
	private long finishTime;
	private long overdueTime;
	/**
	 * Null until setNextData is called.
	 */
	private NextData nextData;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Set<Integer> getHasBought() {
		return hasBought;
	}

	public void setHasBought(Set<Integer> hasBought) {
		this.hasBought = hasBought;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public long getOverdueTime() {
		return overdueTime;
	}

	public void setOverdueTime(long overdueTime) {
		this.overdueTime = overdueTime;
	}

	public NextData getNextData() {
		return nextData;
	}

	public void setNextData(NextData nextData) {
		this.nextData = nextData;
	}
}
