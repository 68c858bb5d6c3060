/*
 * Holds a boxed global id and two strings, an action type and an order id; all three stay null
 * until they are set.
 */
package com.mimetia.h5g.smo.lrd;

public class LuckyRewardIncentiveSMO {
    private Long globalId;
    private String actionType;
    private String orderId;

    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
}
