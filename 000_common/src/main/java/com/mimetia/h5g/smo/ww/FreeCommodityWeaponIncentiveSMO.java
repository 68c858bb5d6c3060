/*
 * Carries a primitive globalId, an actionType, an incentiveOrderId and an int level.
 */
package com.mimetia.h5g.smo.ww;

public class FreeCommodityWeaponIncentiveSMO {
    private long globalId;
    private String actionType;
    private String incentiveOrderId;
    /**
     * level is stored as given with no range check. Because it is primitive, an unset level reads
     * as zero rather than null.
     */
    private int level;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
