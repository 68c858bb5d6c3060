/*
 * Always returns the shared TimeRangeBean.FOREVER constant, whatever the user.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.smo.act.TimeRangeBean;

/**
 * 无限制
 */
public class ForeverTimeRange implements ITimeRange {

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean userInfo) {
        return TimeRangeBean.FOREVER;
    }
}
