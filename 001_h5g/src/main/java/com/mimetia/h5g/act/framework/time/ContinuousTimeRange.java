/*
 * Wraps a fixed start and end time in milliseconds that depend on neither the user nor the clock.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.smo.act.TimeRangeBean;

/**
 * 连续的时间段
 * @param startTime 起始时间 单位毫秒
 * @param endTime   结束时间 单位毫秒
 */
public class ContinuousTimeRange implements ITimeRange {
    private final TimeRangeBean timeRangeBean;

    public ContinuousTimeRange(long startTime, long endTime) {
        // The bean is built once here, and every call returns this same instance.
        this.timeRangeBean = new TimeRangeBean(startTime, endTime);
    }

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean userInfo) {
        return timeRangeBean;
    }
}
