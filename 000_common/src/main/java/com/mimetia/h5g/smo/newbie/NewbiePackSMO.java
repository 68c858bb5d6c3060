/*
 * Bundles a member id, a global id and a flow id, filled through the three-argument constructor or
 * through setters after the empty one.
 */
package com.mimetia.h5g.smo.newbie;

public class NewbiePackSMO {
    private Long memberId;
    private long globalId;
    private int flowId;

    /**
     * Needed because declaring the three-argument constructor removes Java's implicit no-argument
     * constructor.
     */
    public NewbiePackSMO() {
    }

    public NewbiePackSMO(Long memberId, long globalId, int flowId) {
        this.memberId = memberId;
        this.globalId = globalId;
        this.flowId = flowId;
    }

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public int getFlowId() { return flowId; }
    public void setFlowId(int flowId) { this.flowId = flowId; }
}
