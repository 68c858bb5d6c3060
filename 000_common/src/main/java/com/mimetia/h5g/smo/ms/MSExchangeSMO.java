package com.mimetia.h5g.smo.ms;

/**
 * Holds an int activity id, a nullable member id and a deduct string; the deduct value is free
 * text, and nothing here parses it.
 */
public class MSExchangeSMO {
    private int activityId;
    private Long memberId;
    private String deduct;

    public int getActivityId() { return activityId; }
    public void setActivityId(int activityId) { this.activityId = activityId; }
    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getDeduct() { return deduct; }
    public void setDeduct(String deduct) { this.deduct = deduct; }
}
