/*
 * Bundles a reward incentive for one global id: an order id, an action type, an int amount and an
 * optional random seed, filled either by the all-fields constructor or by the setters.
 */
package com.mimetia.h5g.smo.athletic.ppb;

public class BattleEndRewardIncentiveSMO
{
    private long globalId;
    private String incentiveOrderId;
    private String actionType;
    private int amount;
    /**
     * randomSeed is a boxed Long so it can be null when no seed is given; assigning a null seed to
     * a long variable throws NullPointerException.
     */
    private Long randomSeed;

    /**
     * Leaves globalId and amount at 0 and the strings and seed at null until the setters run.
     */
    public BattleEndRewardIncentiveSMO ()
    {
    }

    /**
     * Arguments follow field order; randomSeed may be passed as null.
     */
    public BattleEndRewardIncentiveSMO (long globalId, String incentiveOrderId, String actionType, int amount, Long randomSeed)
    {
        this.globalId = globalId;
        this.incentiveOrderId = incentiveOrderId;
        this.actionType = actionType;
        this.amount = amount;
        this.randomSeed = randomSeed;
    }

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public String getIncentiveOrderId () { return incentiveOrderId; }
    public void setIncentiveOrderId (String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }

    public String getActionType () { return actionType; }
    public void setActionType (String actionType) { this.actionType = actionType; }

    public int getAmount () { return amount; }
    public void setAmount (int amount) { this.amount = amount; }

    public Long getRandomSeed () { return randomSeed; }
    public void setRandomSeed (Long randomSeed) { this.randomSeed = randomSeed; }
}
