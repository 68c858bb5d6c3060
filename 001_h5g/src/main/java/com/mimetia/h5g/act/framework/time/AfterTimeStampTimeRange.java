/*
 * Builds a per-user window that opens at the user's latest recorded timestamp of one type and
 * lasts timeOffset milliseconds. The timestamp comes from the activity context's recorder manager,
 * which is searched only over the 30 days up to the service's current time.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.dto.UserActivityBean;
import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.GameDataValueType;
import com.mimetia.h5g.act.framework.UserGameDataType;
import com.mimetia.h5g.smo.act.TimeRangeBean;

import java.util.concurrent.TimeUnit;

/**
 * 最近一次记录的时间戳之后的活动的时间范围
 *
 * @param timestampId   时间戳类型ID
 * @param timeOffset    记录的时间戳加上的时间毫秒数
 */
public class AfterTimeStampTimeRange implements ITimeRange {
    /**
     * Fallback when no timestamp is found: a zero-length range whose start and end both equal
     * Integer.MAX_VALUE.
     */
    private static final TimeRangeBean DEFAULT = new TimeRangeBean(Integer.MAX_VALUE, Integer.MAX_VALUE);
    final ActivityContext ctx;
    private final int timestampId;
    private final long timeOffset;

    public AfterTimeStampTimeRange(ActivityContext ctx, int timestampId, long timeOffset) {
        this.ctx = ctx;
        this.timestampId = timestampId;
        this.timeOffset = timeOffset;
    }

    @Override
    public TimeRangeBean getTimeRange(UserActivityBean userInfo) {
        // A null user yields null rather than DEFAULT.
        if (userInfo == null) {
            return null;
        }
        // 只查找最近30天内的最后一次记录
        long end = ctx.getTimesService().getTime();
        long start = end - TimeUnit.DAYS.toMillis(30L);
        long timestamp = ctx.getRecorderManager().getUserGameData(userInfo, UserGameDataType.TIMESTAMP, timestampId, GameDataValueType.LAST.name(), start, end);
        // A result of zero or less counts as no record. For example, a record at 1000000 with
        // timeOffset 3600000 gives the range 1000000 to 4600000.
        if (timestamp > 0) {
            return new TimeRangeBean(timestamp, timestamp + timeOffset);
        } else {
            return DEFAULT;
        }
    }
}
