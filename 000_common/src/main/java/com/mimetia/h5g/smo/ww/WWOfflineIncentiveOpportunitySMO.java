/*
 * Holder for an offline incentive opportunity, keyed by globalId, with an action type, the
 * incentive order id and an offline fund value. It has one getter and setter per field.
 */
package com.mimetia.h5g.smo.ww;

public class WWOfflineIncentiveOpportunitySMO {
    /**
     * Unlike its sibling holders, globalId is a boxed Long, so it is null until set, and unboxing
     * it into a long then throws NullPointerException.
     */
    private Long globalId;
    private String actionType;
    private String incentiveOrderId;
    /**
     * The fund is stored as a String, not a number, and is never parsed here.
     */
    private String offlineFund;

    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getOfflineFund() { return offlineFund; }
    public void setOfflineFund(String offlineFund) { this.offlineFund = offlineFund; }
}
