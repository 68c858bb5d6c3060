/*
 * Computes this week's window, from a configured weekday, hour and minute to another, in the JVM's
 * default zone, using the context's service time. Weekdays use ISO numbering, from 1 for Monday to
 * 7 for Sunday. Both ends are first placed in the current Monday-to-Sunday week, and then the
 * wrap-around case shifts one of them by a week. The result is finally clipped to the absolute
 * startTime and endTime.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.smo.act.TimeRangeBean;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoField;
import java.time.temporal.ValueRange;

/**
 * 每周的一段时间范围
 */
public class WeekTimeRange implements ITimeRange {

    /**
     * 每个星期从星期几开始
     */
    private final int startDayOfWeek;

    /**
     * 每个星期在星期几结束
     */
    private final int endDayOfWeek;

    /**
     * 开始那天的开始小时
     */
    private final int startHourOfWeekDay;

    /**
     * Minute of the start hour. Seconds are always set to zero.
     */
    private final int startMinuteOfWeekDay;

    /**
     * 结束那天的结束小时
     */
    private final int endHourOfWeekDay;

    /**
     * Minute of the end hour. Seconds are always set to zero.
     */
    private final int endMinuteOfWeekDay;
    final ActivityContext ctx;
    /**
     * Absolute bounds in milliseconds that clip every computed weekly window.
     */
    private final long startTime;
    private final long endTime;

    public WeekTimeRange(ActivityContext ctx, int startDayOfWeek, int endDayOfWeek, int startHourOfWeekDay, int startMinuteOfWeekDay,
                         int endHourOfWeekDay, int endMinuteOfWeekDay, long startTime, long endTime) {
        this.ctx = ctx;
        this.startDayOfWeek = startDayOfWeek;
        this.startHourOfWeekDay = startHourOfWeekDay;
        this.startMinuteOfWeekDay = startMinuteOfWeekDay;
        this.endDayOfWeek = endDayOfWeek;
        this.endHourOfWeekDay = endHourOfWeekDay;
        this.endMinuteOfWeekDay = endMinuteOfWeekDay;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean userInfo) {
        ZoneId zoneId = ZoneId.systemDefault();
        LocalDateTime localDateTime = Instant.ofEpochMilli(ctx.getTimesService().getTime()).atZone(zoneId).toLocalDateTime();
        ValueRange valueRange = ChronoField.DAY_OF_WEEK.range();
        // LocalDateTime.with on DAY_OF_WEEK moves within the current Monday-based week. For
        // example, a start day of 3 at hour 10 and minute 0, computed on a Friday, gives this
        // week's Wednesday at 10:00.
        ZonedDateTime startDateTime = localDateTime.with(ChronoField.DAY_OF_WEEK, Math.max(startDayOfWeek, valueRange.getMinimum()))
                .withHour(startHourOfWeekDay).withMinute(startMinuteOfWeekDay).withSecond(0).atZone(zoneId);
        ZonedDateTime endDateTime = localDateTime.with(ChronoField.DAY_OF_WEEK, Math.min(endDayOfWeek, valueRange.getMaximum()))
                .withHour(endHourOfWeekDay).withMinute(endMinuteOfWeekDay).withSecond(0).atZone(zoneId);
        long startTime = startDateTime.toEpochSecond() * 1000;
        long endTime;
        // An end before the start means the window wraps past Sunday. For example, start Friday
        // 20:00 and end Monday 02:00 makes the end the following Monday, or the start the previous
        // Friday when the current time is still before this week's end.
        if (endDateTime.isBefore(startDateTime)) {
            if (localDateTime.atZone(zoneId).isBefore(endDateTime)) {
                startTime = startDateTime.minusWeeks(1).toEpochSecond() * 1000;
                endTime = endDateTime.toEpochSecond() * 1000;
            } else {
                endTime = endDateTime.plusWeeks(1).toEpochSecond() * 1000;
            }
        } else {
            // In the non-wrapping case, a current time already past this week's end still gets
            // this week's window back.
            endTime = endDateTime.toEpochSecond() * 1000;
        }
        // Intersects the weekly window with the absolute bounds. If they do not overlap, the
        // resulting start is later than the end.
        return new TimeRangeBean(Math.max(startTime, this.startTime), Math.min(endTime, this.endTime));
    }
}
