/*
 * Checks day-based counters against instants built in the system time zone, so day boundaries fall
 * at local midnight. A day counter starts at the midnight before its creation time and counts
 * whole days passed. It can be restored from its start and count, and can shift its boundary by an
 * offset. The generic time counter builds daily, weekly or season counters from a type number and
 * checks whether a new period has started.
 */
package com.mimetia.dml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.dml.time.DayCounter;
import com.mimetia.dml.time.TimeCounter;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

class TimeRulesTest {

	private static long at(int day, int hour, int minute) {
		return LocalDateTime.of(2024, 3, day, hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	@Test
	void dayCounterRollsOverAtMidnight() {
		DayCounter counter = new DayCounter(at(10, 15, 0));
		// Creating at 15:00 rounds the start back to midnight of the same day.
		assertEquals(at(10, 0, 0), counter.getStartCountTime());
		assertFalse(counter.isNewDay(at(10, 23, 59)));
		assertTrue(counter.isNewDay(at(11, 0, 0)));
		assertFalse(counter.update(at(10, 23, 0)));
		// Moving from day 10 to day 13 counts 3 days and reports a change.
		assertTrue(counter.update(at(13, 8, 0)));
		assertEquals(3, counter.getCount());
		assertFalse(counter.update(at(13, 22, 0)));
		// Restoring from the start and count puts the current boundary at midnight of day 14.
		DayCounter restored = new DayCounter(counter.getStartCountTime(), counter.getCount());
		assertFalse(restored.isNewDay(at(13, 23, 0)));
		assertTrue(restored.isNewDay(at(14, 0, 1)));
		restored.increaseCount();
		// Raising the count by one moves the boundary to day 15, so day 14 is no longer new.
		assertFalse(restored.isNewDay(at(14, 0, 1)));
	}

	@Test
	void offsetMovesTheDayBoundary() {
		DayCounter counter = new DayCounter(at(10, 9, 0));
		// A six-hour offset moves the day boundary from midnight to 06:00.
		counter.offset(6 * 60 * 60 * 1000);
		assertFalse(counter.isNewDay(at(11, 5, 59)));
		assertTrue(counter.isNewDay(at(11, 6, 0)));
	}

	@Test
	void timeCountersEndWithTheirDayWeekOrSeason() {
		Object daily = TimeCounter.create(1, at(10, 12, 0), new Object[] {});
		assertFalse(TimeCounter.isNewDay(daily, at(10, 23, 59)));
		assertTrue(TimeCounter.isNewDay(daily, at(11, 0, 0)));
		Object weekly = TimeCounter.create(2, at(13, 12, 0), new Object[] {});
		assertFalse(TimeCounter.isNewDay(weekly, at(17, 23, 0)));
		// A week created on day 13 runs until the start of day 18.
		assertTrue(TimeCounter.isNewDay(weekly, at(18, 0, 0)));
		Object season = TimeCounter.create(3, at(10, 12, 0), new Object[] { at(1, 0, 0), at(20, 0, 0) });
		assertFalse(TimeCounter.isNewDay(season, at(15, 0, 0)));
		// Type 3 takes a start and an end instant and turns over only after the end on day 20.
		assertTrue(TimeCounter.isNewDay(season, at(20, 0, 1)));
		// A null counter never reports a new period.
		assertFalse(TimeCounter.isNewDay(null, at(30, 0, 0)));
	}

}
