/*
 * Gives the current day's window. It runs from local midnight in the JVM's default zone, found
 * from the context's service time, to exactly 24 hours later.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.smo.act.TimeRangeBean;

import java.time.Instant;
import java.time.ZoneId;
import java.util.concurrent.TimeUnit;

/**
 * 今天开始的一段时间
 */
public class TodayTimeRange implements ITimeRange {
    final ActivityContext ctx;

    public TodayTimeRange(ActivityContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean userInfo) {
        ZoneId zoneId = ZoneId.systemDefault();
        long timestamp = Instant.ofEpochMilli(ctx.getTimesService().getTime()).atZone(zoneId).toLocalDate().atStartOfDay().atZone(zoneId).toEpochSecond();
        long startTime = timestamp * 1000L;
        // The end is the start plus 86400000 milliseconds, not the next local midnight worked out
        // from the calendar.
        return new TimeRangeBean(startTime, startTime + TimeUnit.DAYS.toMillis(1));
    }
}
