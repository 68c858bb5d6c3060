/*
 * Half-open time interval whose end is excluded: a range from 10 to 20 is active at 10 and 19 but
 * not at 20.
 */
package com.mimetia.h5g.smo.act;

public class TimeRangeBean
{
    /**
     * Active for every time from 0 up to Long.MAX_VALUE - 1.
     */
    public static final TimeRangeBean FOREVER = new TimeRangeBean(0L, Long.MAX_VALUE);

    public long startTime;
    public long endTime;

    public TimeRangeBean ()
    {
    }

    public TimeRangeBean (long startTime, long endTime)
    {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean isActive (long time)
    {
        return startTime <= time && time < endTime;
    }
}
