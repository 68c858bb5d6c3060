/*
 * Gives a window of timeOffset milliseconds that ends at the start of the current day in the JVM's
 * default time zone, so today itself is excluded. The user is not read.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.smo.act.TimeRangeBean;

import java.time.Instant;
import java.time.ZoneId;

/**
 * 今天之前的一段时间
 */
public class BeforeTodayTimeRange implements ITimeRange {
    final ActivityContext ctx;
    private final long timeOffset;

    public BeforeTodayTimeRange(ActivityContext ctx, long timeOffset) {
        this.ctx = ctx;
        this.timeOffset = timeOffset;
    }

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean userInfo) {
        ZoneId zoneId = ZoneId.systemDefault();
        // 获取今日零点时间戳除1000之后的值
        long timestamp = Instant.ofEpochMilli(ctx.getTimesService().getTime()).atZone(zoneId).toLocalDate().atStartOfDay().atZone(zoneId).toEpochSecond();
        // 这里才是最终的毫秒级时间戳
        long endTime = timestamp * 1000L;
        // For example, a timeOffset of seven days in milliseconds yields the seven full days
        // before today's midnight.
        return new TimeRangeBean(endTime - timeOffset, endTime);
    }
}
