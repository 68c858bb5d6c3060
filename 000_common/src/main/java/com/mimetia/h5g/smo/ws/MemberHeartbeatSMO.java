/*
 * Carries a globalId, a memberId and a createTime value for one heartbeat record.
 */
package com.mimetia.h5g.smo.ws;

public class MemberHeartbeatSMO {
    private long globalId;
    /**
     * memberId is boxed and can be null, unlike globalId and createTime, which default to zero.
     */
    private Long memberId;
    private long createTime;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
