/*
 * Carries a primitive globalId, an incentiveOrderId and an actionType, plus three ints describing
 * the incentive: incentiveType, incentiveTid and incentiveNum.
 */
package com.mimetia.h5g.smo.ww;

public class RTGIncentiveSMO {
    private long globalId;
    private String incentiveOrderId;
    private String actionType;
    /**
     * All three ints are stored unchecked and default to zero. They share one type, so mixing up
     * their setters at a call site is not caught by the compiler.
     */
    private int incentiveType;
    private int incentiveTid;
    private int incentiveNum;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public int getIncentiveType() { return incentiveType; }
    public void setIncentiveType(int incentiveType) { this.incentiveType = incentiveType; }
    public int getIncentiveTid() { return incentiveTid; }
    public void setIncentiveTid(int incentiveTid) { this.incentiveTid = incentiveTid; }
    public int getIncentiveNum() { return incentiveNum; }
    public void setIncentiveNum(int incentiveNum) { this.incentiveNum = incentiveNum; }
}
