/*
 * Carries a primitive globalId, an incentiveOrderId and an int type. Unlike in AcquiredItemSMO,
 * type here is numeric, not a String.
 */
package com.mimetia.h5g.smo.ww;

public class RPLIncentiveSMO {
    private long globalId;
    private String incentiveOrderId;
    private int type;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
