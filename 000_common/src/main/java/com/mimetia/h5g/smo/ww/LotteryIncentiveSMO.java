/*
 * Carries a primitive globalId, an incentiveOrderId, an actionType and an int rewardId.
 */
package com.mimetia.h5g.smo.ww;

public class LotteryIncentiveSMO {
    private long globalId;
    private String incentiveOrderId;
    private String actionType;
    /**
     * rewardId is an int that defaults to zero, so an unset reward cannot be told apart from an
     * explicit zero.
     */
    private int rewardId;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public int getRewardId() { return rewardId; }
    public void setRewardId(int rewardId) { this.rewardId = rewardId; }
}
