package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.smo.act.TimeRangeBean;

/**
 * 从上次登出开始的一段时间范围
 *
 * @param timeOffset  每次登出后过一段时间才能进入活动的毫秒
 */
public class SinceLastLogoutTimeRange implements ITimeRange {
    private final long timeOffset;

    public SinceLastLogoutTimeRange(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean user) {
        // With no logout recorded (value 0 or less), the start is pushed to Long.MAX_VALUE.
        // Otherwise entry opens timeOffset after the logout. For example, 600000 means ten minutes
        // later.
        long startTime = user.getTimeLastLogout() > 0 ? user.getTimeLastLogout() + timeOffset : Long.MAX_VALUE;
        return new TimeRangeBean(startTime, Long.MAX_VALUE);
    }
}
