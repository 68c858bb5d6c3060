/*
 * Computes this month's window from a start day to an end day, each taken as local midnight in the
 * JVM's default zone. The month is picked from the context's service time. Day numbers are clamped
 * to the current month's length, so one setting fits 28- to 31-day months.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.smo.act.TimeRangeBean;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoField;
import java.time.temporal.ValueRange;

/**
 * 每个月的一段时间范围
 */
public class MonthTimeRange implements ITimeRange {

    /**
     * 每个月从几号开始
     */
    private final int startDayOfMonth;

    /**
     * 每个月在几号结束
     */
    private final int endDayOfMonth;
    final ActivityContext ctx;

    public MonthTimeRange(ActivityContext ctx, int startDayOfMonth, int endDayOfMonth) {
        this.ctx = ctx;
        this.startDayOfMonth = startDayOfMonth;
        // Raising the end day to at least the start day keeps the configured end from falling
        // before the start.
        this.endDayOfMonth = Math.max(endDayOfMonth, startDayOfMonth);
    }

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean userInfo) {
        ZoneId zoneId = ZoneId.systemDefault();
        LocalDate localDate = Instant.ofEpochMilli(ctx.getTimesService().getTime()).atZone(zoneId).toLocalDate();
        // 当前月份的实际天数范围
        ValueRange valueRange = localDate.range(ChronoField.DAY_OF_MONTH);
        // The start day is clamped to the month's range. A start day beyond the month's length, such as 31
        // in a 30-day month, becomes the month's last day.
        long startTime = localDate.withDayOfMonth(Math.min(Math.max(startDayOfMonth, (int) valueRange.getMinimum()), (int) valueRange.getMaximum())).atStartOfDay().atZone(zoneId).toEpochSecond() * 1000;
        // The end is midnight at the start of the end day. With days 1 and 10, the window ends at
        // 00:00 on the 10th and leaves out the 10th itself. An end day of 31 in February becomes
        // the 28th or 29th.
        long endTime = localDate.withDayOfMonth(Math.min(endDayOfMonth, (int) valueRange.getMaximum())).atStartOfDay().atZone(zoneId).toEpochSecond() * 1000;
        return new TimeRangeBean(startTime, endTime);
    }

}
