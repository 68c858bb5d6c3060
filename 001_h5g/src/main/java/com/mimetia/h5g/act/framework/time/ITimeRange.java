package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.smo.act.TimeRangeBean;

/**
 * 时间段
 */
public interface ITimeRange {

    /**
     * 根据用户的信息获取时间段
     * @return 获取这个时间段的开始时间和结束时间
     */
    TimeRangeBean getTimeRange(UserActivityBean userInfo);

}
