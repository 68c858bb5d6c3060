/*
 * Pairs an action name with a primitive long start time, which reads 0 until it is set.
 */
package com.mimetia.h5g.smo.common;

public class SysActionSMO
{
    private String action;
    private long startTime;

    public String getAction () { return action; }
    public void setAction (String action) { this.action = action; }

    public long getStartTime () { return startTime; }
    public void setStartTime (long startTime) { this.startTime = startTime; }
}
