/*
 * Builds a per-user window that starts at the user's getTimeLogin value and lasts timeOffset
 * milliseconds, so it moves whenever that value changes.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.smo.act.TimeRangeBean;

/**
 * 从上一次登录开始的一段时间范围
 *
 * @param timeOffset  每次登录开始计算时间往后APPEND的毫秒
 */
public class SinceLastLoginTimeRange implements ITimeRange {
    private final long timeOffset;

    public SinceLastLoginTimeRange(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean user) {
        return new TimeRangeBean(user.getTimeLogin(), user.getTimeLogin() + timeOffset);
    }
}
