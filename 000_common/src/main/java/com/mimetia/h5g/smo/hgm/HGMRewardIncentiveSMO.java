/*
 * Carries a reward incentive for one primitive global id: an incentive order id, an action type,
 * normalItems and randomItems. Unlike the list-based reward classes, both item fields are single
 * Strings, which this class stores without parsing.
 */
package com.mimetia.h5g.smo.hgm;

public class HGMRewardIncentiveSMO
{
    private long globalId;
    private String incentiveOrderId;
    private String actionType;
    private String normalItems;
    private String randomItems;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public String getIncentiveOrderId () { return incentiveOrderId; }
    public void setIncentiveOrderId (String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }

    public String getActionType () { return actionType; }
    public void setActionType (String actionType) { this.actionType = actionType; }

    public String getNormalItems () { return normalItems; }
    public void setNormalItems (String normalItems) { this.normalItems = normalItems; }

    public String getRandomItems () { return randomItems; }
    public void setRandomItems (String randomItems) { this.randomItems = randomItems; }
}
