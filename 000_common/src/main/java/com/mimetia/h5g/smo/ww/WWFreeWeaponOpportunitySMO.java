/*
 * Holder for a free-weapon opportunity: the globalId it belongs to, an action type, the incentive
 * order id and a params string. It has one getter and setter per field and no other logic.
 */
package com.mimetia.h5g.smo.ww;

public class WWFreeWeaponOpportunitySMO {
    private long globalId;
    private String actionType;
    private String incentiveOrderId;
    /**
     * Kept as an opaque string; this class neither parses nor validates it.
     */
    private String params;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
}
