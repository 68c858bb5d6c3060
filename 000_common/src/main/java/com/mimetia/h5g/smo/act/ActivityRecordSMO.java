/*
 * Record of one activity change for a member. The four-argument constructor fills member,
 * activity, content and change time and leaves type null, so type has to be set afterwards through
 * setType.
 */
package com.mimetia.h5g.smo.act;

public class ActivityRecordSMO
{
    /**
     * Boxed Long, so a record built with the no-arg constructor has a null memberId rather than 0.
     */
    private Long memberId;
    private int activity;
    private String content;
    private long changeTime;
    private String type;

    public ActivityRecordSMO ()
    {
    }

    public ActivityRecordSMO (Long memberId, int activity, String content, long changeTime)
    {
        this.memberId = memberId;
        this.activity = activity;
        this.content = content;
        this.changeTime = changeTime;
    }

    public Long getMemberId () { return memberId; }
    public void setMemberId (Long memberId) { this.memberId = memberId; }

    public int getActivity () { return activity; }
    public void setActivity (int activity) { this.activity = activity; }

    public String getContent () { return content; }
    public void setContent (String content) { this.content = content; }

    public long getChangeTime () { return changeTime; }
    public void setChangeTime (long changeTime) { this.changeTime = changeTime; }

    public String getType () { return type; }
    public void setType (String type) { this.type = type; }
}
