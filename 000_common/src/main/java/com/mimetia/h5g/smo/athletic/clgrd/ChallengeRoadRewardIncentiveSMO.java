/*
 * Pairs an incentive order id, a global id and an action type with the same four reward amounts
 * that ChallengeRoadRewardSMO holds, using the same names and types.
 */
package com.mimetia.h5g.smo.athletic.clgrd;

public class ChallengeRoadRewardIncentiveSMO
{
    private String incentiveOrderId;
    private long globalId;
    private String actionType;
    private int researchFund;
    /**
     * crystal is a long while researchFund, diamond and packId are int, so only crystal can hold a
     * value above Integer.MAX_VALUE; no amount is range-checked, and zero or negative values pass
     * through.
     */
    private long crystal;
    private int diamond;
    private int packId;

    public String getIncentiveOrderId () { return incentiveOrderId; }
    public void setIncentiveOrderId (String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public String getActionType () { return actionType; }
    public void setActionType (String actionType) { this.actionType = actionType; }

    public int getResearchFund () { return researchFund; }
    public void setResearchFund (int researchFund) { this.researchFund = researchFund; }

    public long getCrystal () { return crystal; }
    public void setCrystal (long crystal) { this.crystal = crystal; }

    public int getDiamond () { return diamond; }
    public void setDiamond (int diamond) { this.diamond = diamond; }

    public int getPackId () { return packId; }
    public void setPackId (int packId) { this.packId = packId; }
}
