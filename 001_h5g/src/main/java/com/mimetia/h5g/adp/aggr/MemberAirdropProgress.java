/*
 * Tracks one member's airdrop progress for the current day and clears it when the day changes.
 * update asks the DayCounter whether currTime falls on a new day; if so, it resets the Progress
 * before returning that answer. Callers should therefore call update before reading or changing
 * the progress, or they may see the previous day's value.
 */
package com.mimetia.h5g.adp.aggr;

import com.mimetia.dml.opcommon.aggr.Progress;
import com.mimetia.dml.opcommon.aggr.ProgressContainer;
import com.mimetia.dml.time.DayCounter;

public class MemberAirdropProgress implements ProgressContainer {
	private Long memberId;
	private DayCounter dayCounter;
	private Progress progress;

	public MemberAirdropProgress() {
	}

	public MemberAirdropProgress(Long memberId, DayCounter dayCounter, Progress progress) {
		this.memberId = memberId;
		this.dayCounter = dayCounter;
		this.progress = progress;
	}

	/**
	 * Starts the day counter at the given time and begins with a fresh progress.
	 */
	public MemberAirdropProgress(Long memberId, long time) {
		this.memberId = memberId;
		this.dayCounter = new DayCounter(time);
		this.progress = new Progress();
	}

	// 跨天时重置进度
	public boolean update(long currTime) {
		boolean newDay = dayCounter.update(currTime);
		if (newDay) {
			progress.reset();
		}
		return newDay;
	}

	public Long getMemberId() {
		return memberId;
	}
	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}
	public Progress getProgress() {
		return progress;
	}

	public DayCounter getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(DayCounter dayCounter) {
		this.dayCounter = dayCounter;
	}

	public void setProgress(Progress progress) {
		this.progress = progress;
	}

	/**
	 * Needs a progress already set, because the no-argument constructor leaves it null.
	 */
	public void setProgressValue(int value) {
		this.progress.setValue(value);
	}
}
