/*
 * Turns an ActivityTimeRangeInfo configuration into the matching ITimeRange implementation by
 * switching on its type string, passing along only the fields that type uses. Ranges built with
 * the activity context read the current time from it on every getTimeRange call. Those built
 * without it do not consult the clock. A separate check reports whether a configured type can be
 * evaluated without a user.
 */
package com.mimetia.h5g.act.framework.time;

import com.mimetia.h5g.act.framework.ActivityContext;
import com.mimetia.h5g.act.framework.ActivityStateException;
import com.mimetia.h5g.smo.act.ActivityTimeRangeInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 创建时间段的工厂
 */
public class TimeRangeFactory {
    /**
     * Each constant is the exact, case-sensitive type string matched by the switch in
     * createTimeRange.
     */
    public static final String TIME_RANGE_TYPE_CONTINUOUS = "continuous";
    public static final String TIME_RANGE_TYPE_TODAY = "today";
    public static final String TIME_RANGE_TYPE_SINCE_FIRST_LOGIN = "sinceFirstLogin";
    public static final String TIME_RANGE_TYPE_SINCE_LAST_LOGOUT = "sinceLastLogout";
    public static final String TIME_RANGE_TYPE_SINCE_LAST_LOGIN = "sinceLastLogin";
    public static final String TIME_RANGE_TYPE_FOREVER = "forever";
    public static final String TIME_RANGE_TYPE_WEEK = "week";
    public static final String TIME_RANGE_TYPE_MONTH = "month";
    public static final String TIME_RANGE_TYPE_BEFORE_TODAY = "beforeToday";
    public static final String TIME_RANGE_TYPE_BEFORE_NOW = "beforeNow";
    public static final String TIME_RANGE_TYPE_AFTER_TIMESTAMP = "afterTimeStamp";

    /**
     * Types in this set are computed without a user profile. Types missing from it
     * (sinceFirstLogin, sinceLastLogout, sinceLastLogin, afterTimeStamp) read fields or recorded
     * data of the user.
     */
    public static final Set<String> USER_INDEPENDENT_ACTIVITY_TYPES = new HashSet<>(Arrays.asList(
            TIME_RANGE_TYPE_CONTINUOUS,
            TIME_RANGE_TYPE_TODAY,
            TIME_RANGE_TYPE_FOREVER,
            TIME_RANGE_TYPE_WEEK,
            TIME_RANGE_TYPE_MONTH,
            TIME_RANGE_TYPE_BEFORE_TODAY,
            TIME_RANGE_TYPE_BEFORE_NOW
    ));

    /**
     * Shared instance. The factory keeps no state, so one instance can serve all callers.
     */
    public static final TimeRangeFactory INSTANCE = new TimeRangeFactory();

    /**
     * 创建时间段
     * @param ctx           活动上下文
     * @param info          配置
     */
    public ITimeRange createTimeRange(ActivityContext ctx, final ActivityTimeRangeInfo info) {
        ITimeRange timeRange = null;
        // A switch on a String throws NullPointerException when info.type is null, before any case
        // is tried.
        switch (info.type) {
            case TIME_RANGE_TYPE_TODAY:
                timeRange = new TodayTimeRange(ctx);
                break;
            case TIME_RANGE_TYPE_CONTINUOUS:
                timeRange = new ContinuousTimeRange(info.startTime, info.endTime);
                break;
            case TIME_RANGE_TYPE_SINCE_FIRST_LOGIN:
                timeRange = new SinceFirstLoginTimeRange(info.timeOffset);
                break;
            case TIME_RANGE_TYPE_SINCE_LAST_LOGOUT:
                timeRange = new SinceLastLogoutTimeRange(info.timeOffset);
                break;
            case TIME_RANGE_TYPE_SINCE_LAST_LOGIN:
                timeRange = new SinceLastLoginTimeRange(info.timeOffset);
                break;
            case TIME_RANGE_TYPE_FOREVER:
                timeRange = new ForeverTimeRange();
                break;
            case TIME_RANGE_TYPE_WEEK:
                // Here startTime and endTime act as absolute bounds that clip each weekly window,
                // not as the window itself.
                timeRange = new WeekTimeRange(ctx, info.startDayOfWeek, info.endDayOfWeek, info.startHourOfWeekDay, info.startMinuteOfWeekDay, info.endHourOfWeekDay, info.endMinuteOfWeekDay, info.startTime, info.endTime);
                break;
            case TIME_RANGE_TYPE_MONTH:
                timeRange = new MonthTimeRange(ctx, info.startDayOfMonth, info.endDayOfMonth);
                break;
            case TIME_RANGE_TYPE_BEFORE_TODAY:
                timeRange = new BeforeTodayTimeRange(ctx, info.timeOffset);
                break;
            case TIME_RANGE_TYPE_BEFORE_NOW:
                timeRange = new BeforeNowTimeRange(ctx, info.timeOffset);
                break;
            case TIME_RANGE_TYPE_AFTER_TIMESTAMP:
                // info.param must hold a decimal integer. Anything else makes Integer.parseInt
                // throw NumberFormatException.
                timeRange = new AfterTimeStampTimeRange(ctx, Integer.parseInt(info.param), info.timeOffset);
                break;
            default:
                // Any type string not listed above, including a misspelled one, fails here instead
                // of returning null.
                throw new ActivityStateException("Time range type value wrong :" + info);
        }
        return timeRange;
    }

    /**
     * Returns true only for exact matches in USER_INDEPENDENT_ACTIVITY_TYPES. A null type returns
     * false, since a HashSet lookup of null is allowed.
     */
    public boolean isActivityTimeRangeUserIndependent(ActivityTimeRangeInfo info) {
        return USER_INDEPENDENT_ACTIVITY_TYPES.contains(info.type);
    }

}
