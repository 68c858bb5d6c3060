package com.mimetia.dml.time;

import java.time.Instant;
import java.time.ZoneId;

/**
 * Counts calendar days (local time zone) from the day of startCountTime. The counted day is the
 * start day plus count; offset moves the day boundary (6h makes days start at 06:00) and the start
 * with it.
 */
public class DayCounter {

	private long startCountTime;

	private long count;

	private long offset;

	public DayCounter() {
	}

	/**
	 * Counts from the start of the day of startTime.
	 */
	public DayCounter(long startTime) {
		ZoneId zone = ZoneId.systemDefault();
		this.startCountTime = Instant.ofEpochMilli(startTime).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
	}

	public DayCounter(long startCountTime, long count) {
		this.startCountTime = startCountTime;
		this.count = count;
	}

	private long day(long t) {
		return Instant.ofEpochMilli(t - offset).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
	}

	public boolean isNewDay(long t) {
		return day(t) > day(startCountTime) + count;
	}

	public void increaseCount() {
		count++;
	}

	public boolean update(long t) {
		if (!isNewDay(t)) {
			return false;
		}
		count = day(t) - day(startCountTime);
		return true;
	}

	public void offset(long ms) {
		startCountTime += ms - offset;
		offset = ms;
	}

	public long getStartCountTime() {
		return startCountTime;
	}

	public long getCount() {
		return count;
	}

}
