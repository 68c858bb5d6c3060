/*
 * Holder for a speed-up offer tied to an incentive order: globalId, order id, action type and two
 * int parameters for the speed-up. It only stores these values and computes nothing from them.
 */
package com.mimetia.h5g.smo.ww;

public class WWSpeedupInterestSMO {
    private long globalId;
    private String incentiveOrderId;
    private String actionType;
    /**
     * Both secondsForSpeedup and multipleForSpeedup are plain ints with no range check. Both read
     * 0 when unset, so a reader cannot tell an unset value from a real 0.
     */
    private int secondsForSpeedup;
    private int multipleForSpeedup;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public int getSecondsForSpeedup() { return secondsForSpeedup; }
    public void setSecondsForSpeedup(int secondsForSpeedup) { this.secondsForSpeedup = secondsForSpeedup; }
    public int getMultipleForSpeedup() { return multipleForSpeedup; }
    public void setMultipleForSpeedup(int multipleForSpeedup) { this.multipleForSpeedup = multipleForSpeedup; }
}
