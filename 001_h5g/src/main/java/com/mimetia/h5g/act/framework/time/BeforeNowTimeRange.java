/*
 * Gives a sliding window of timeOffset milliseconds that ends at the context's current service
 * time. The user argument is not read.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.smo.act.TimeRangeBean;

/**
 * 当前时间之前的一段时间
 */
public class BeforeNowTimeRange implements ITimeRange {
    final ActivityContext ctx;
    private final long timeOffset;

    public BeforeNowTimeRange(ActivityContext ctx, long timeOffset) {
        this.ctx = ctx;
        this.timeOffset = timeOffset;
    }

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean userInfo) {
        long endTime = ctx.getTimesService().getTime();
        // For example, timeOffset 3600000 at time T gives the range from T minus one hour to T.
        return new TimeRangeBean(endTime - timeOffset, endTime);
    }
}
