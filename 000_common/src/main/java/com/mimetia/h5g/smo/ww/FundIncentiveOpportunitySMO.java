/*
 * Carries an incentiveOrderId, an actionType and a buyWeaponFund, and can be created either empty
 * or with all three values.
 */
package com.mimetia.h5g.smo.ww;

public class FundIncentiveOpportunitySMO {
    private String incentiveOrderId;
    private String actionType;
    private String buyWeaponFund;

    public FundIncentiveOpportunitySMO() {
    }

    /**
     * Assigns the three arguments in order. buyWeaponFund is a String, so any amount it holds is
     * passed through as text without parsing.
     */
    public FundIncentiveOpportunitySMO(String incentiveOrderId, String actionType, String buyWeaponFund) {
        this.incentiveOrderId = incentiveOrderId;
        this.actionType = actionType;
        this.buyWeaponFund = buyWeaponFund;
    }

    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getBuyWeaponFund() { return buyWeaponFund; }
    public void setBuyWeaponFund(String buyWeaponFund) { this.buyWeaponFund = buyWeaponFund; }
}
