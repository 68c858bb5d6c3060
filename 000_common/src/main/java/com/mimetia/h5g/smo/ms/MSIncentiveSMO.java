package com.mimetia.h5g.smo.ms;

/**
 * Pairs a primitive global id, which is 0 when unset, with an incentive order id string that stays
 * null until set.
 */
public class MSIncentiveSMO {
    private long globalId;
    private String incentiveOrderId;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
}
