/*
 * Public fields for several time-range shapes: absolute start and end, day-of-week with hour and
 * minute bounds, day-of-month bounds, an offset and a type string.
 */
package com.mimetia.h5g.smo.act;

public class ActivityTimeRangeInfo
{
    public long startTime;
    public long endTime;
    public String type;
    public long timeOffset;
    public int startDayOfWeek;
    public int endDayOfWeek;
    public int startHourOfWeekDay;
    public int startMinuteOfWeekDay;
    public int endHourOfWeekDay;
    public int endMinuteOfWeekDay;
    public int startDayOfMonth;
    public int endDayOfMonth;
    public String param;
}
