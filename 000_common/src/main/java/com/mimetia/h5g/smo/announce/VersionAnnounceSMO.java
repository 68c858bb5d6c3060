/*
 * Holds a version announcement's int status, text content and start and end times. Every field
 * defaults to 0 or null, and the accessors do no checking.
 */
package com.mimetia.h5g.smo.announce;

public class VersionAnnounceSMO
{
    private int status;
    private String content;
    private long startTime;
    private long endTime;

    public int getStatus () { return status; }
    public void setStatus (int status) { this.status = status; }

    public String getContent () { return content; }
    public void setContent (String content) { this.content = content; }

    public long getStartTime () { return startTime; }
    public void setStartTime (long startTime) { this.startTime = startTime; }

    public long getEndTime () { return endTime; }
    public void setEndTime (long endTime) { this.endTime = endTime; }
}
