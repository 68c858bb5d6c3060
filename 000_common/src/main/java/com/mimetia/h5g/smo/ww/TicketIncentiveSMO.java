/*
 * Getter and setter holder that pairs a globalId with an incentive order id and two free-form
 * strings, an action type and a reward type. Nothing here checks or parses them, so any allowed
 * values are enforced only by the code that fills or reads it.
 */
package com.mimetia.h5g.smo.ww;

public class TicketIncentiveSMO {
    /**
     * A primitive long, so an instance that was never filled reads 0 here rather than null.
     */
    private long globalId;
    private String incentiveOrderId;
    private String actionType;
    private String incentiveRewardType;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getIncentiveRewardType() { return incentiveRewardType; }
    public void setIncentiveRewardType(String incentiveRewardType) { this.incentiveRewardType = incentiveRewardType; }
}
