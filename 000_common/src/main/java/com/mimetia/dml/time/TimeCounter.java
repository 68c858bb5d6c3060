package com.mimetia.dml.time;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * A period counter stored as Object: kind 1 is the day of the creation time, kind 2 its week
 * (from Monday), kind 3 the span {start, end} given in params. A time outside the period is new.
 */
public class TimeCounter {

	private int kind;

	private long startTime;

	private long endTime;

	public TimeCounter() {
	}

	public static Object create(int kind, long time, Object[] params) {
		TimeCounter c = new TimeCounter();
		c.kind = kind;
		if (kind == 3) {
			c.startTime = ((Number) params[0]).longValue();
			c.endTime = ((Number) params[1]).longValue();
			return c;
		}
		ZoneId zone = ZoneId.systemDefault();
		LocalDate day = Instant.ofEpochMilli(time).atZone(zone).toLocalDate();
		if (kind == 2) {
			day = day.with(DayOfWeek.MONDAY);
		}
		c.startTime = day.atStartOfDay(zone).toInstant().toEpochMilli();
		c.endTime = day.plusDays(kind == 2 ? 7 : 1).atStartOfDay(zone).toInstant().toEpochMilli();
		return c;
	}

	public static boolean isNewDay(/* @Nullable */Object counter, long t) {
		if (counter instanceof DayCounter) {
			return ((DayCounter) counter).isNewDay(t);
		}
		if (counter instanceof TimeCounter) {
			TimeCounter c = (TimeCounter) counter;
			return c.kind == 3 ? t > c.endTime : t >= c.endTime;
		}
		return false;
	}

}
