/*
 * Holds a long id and four reward values, researchFund, crystal, diamond and packId, with the same
 * names and types as ChallengeRoadRewardIncentiveSMO but without its order id or action type. None
 * of the amounts is range-checked, so zero and negative values are stored as given.
 */
package com.mimetia.h5g.smo.athletic.clgrd;

public class ChallengeRoadRewardSMO
{
    private long globalId;
    private int researchFund;
    private long crystal;
    private int diamond;
    private int packId;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public int getResearchFund () { return researchFund; }
    public void setResearchFund (int researchFund) { this.researchFund = researchFund; }

    public long getCrystal () { return crystal; }
    public void setCrystal (long crystal) { this.crystal = crystal; }

    public int getDiamond () { return diamond; }
    public void setDiamond (int diamond) { this.diamond = diamond; }

    public int getPackId () { return packId; }
    public void setPackId (int packId) { this.packId = packId; }
}
