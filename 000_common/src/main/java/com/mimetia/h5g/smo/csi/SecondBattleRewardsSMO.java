/*
 * Identifies one reward action by a primitive global id, an action type string and an order id,
 * using plain accessors with no checks.
 */
package com.mimetia.h5g.smo.csi;

public class SecondBattleRewardsSMO
{
    private long globalId;
    private String actionType;
    private String orderId;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public String getActionType () { return actionType; }
    public void setActionType (String actionType) { this.actionType = actionType; }

    public String getOrderId () { return orderId; }
    public void setOrderId (String orderId) { this.orderId = orderId; }
}
