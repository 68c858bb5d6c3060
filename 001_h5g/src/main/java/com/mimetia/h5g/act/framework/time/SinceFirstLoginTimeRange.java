/*
 * Builds a per-user window that starts at the user's getTimeRegAccount value and lasts timeOffset
 * milliseconds.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.smo.act.TimeRangeBean;

/**
 * 从第一次登录开始的一段时间范围
 *
 * @param timeOffset  每次登录开始计算时间往后APPEND的毫秒
 */
public class SinceFirstLoginTimeRange implements ITimeRange {
    private final long timeOffset;

    public SinceFirstLoginTimeRange(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean user) {
        // A null user causes a NullPointerException. For example, a value of 5000 with timeOffset
        // 1000 gives 5000 to 6000.
        return new TimeRangeBean(user.getTimeRegAccount(), user.getTimeRegAccount() + timeOffset);
    }
}
