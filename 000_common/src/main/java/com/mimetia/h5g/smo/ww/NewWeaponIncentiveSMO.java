/*
 * Carries an incentiveOrderId, an actionType and a long crystal amount. Unlike the other classes
 * here whose names end in IncentiveSMO, it has no globalId field.
 */
package com.mimetia.h5g.smo.ww;

public class NewWeaponIncentiveSMO {
    private String incentiveOrderId;
    private String actionType;
    /**
     * crystal is a long that is zero until set, with no sign check.
     */
    private long crystal;

    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public long getCrystal() { return crystal; }
    public void setCrystal(long crystal) { this.crystal = crystal; }
}
