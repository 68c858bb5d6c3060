/*
 * Carries one player's battle-end reward incentive: a global id, an incentive order id, an action
 * type and an int amount. It can be built empty and filled through setters, or filled at once by
 * the four-argument constructor; BattleEndRewardIncentiveBean files each instance under its
 * globalId.
 */
package com.mimetia.h5g.ladder.bean;

public class BattleEndPlayerRewardIncentiveBean
{
    private long globalId;
    private String incentiveOrderId;
    private String actionType;
    private int amount;

    public BattleEndPlayerRewardIncentiveBean ()
    {

    }

    public BattleEndPlayerRewardIncentiveBean (long globalId, String incentiveOrderId, String actionType,
        int amount)
    {
        // Explicit call to Object's constructor; it adds nothing beyond the implicit one.
        super();
        this.globalId = globalId;
        this.incentiveOrderId = incentiveOrderId;
        this.actionType = actionType;
        this.amount = amount;
    }

    public long getGlobalId ()
    {
        return globalId;
    }

    public void setGlobalId (long globalId)
    {
        this.globalId = globalId;
    }

    public String getIncentiveOrderId ()
    {
        return incentiveOrderId;
    }

    public void setIncentiveOrderId (String incentiveOrderId)
    {
        this.incentiveOrderId = incentiveOrderId;
    }

    public String getActionType ()
    {
        return actionType;
    }

    public void setActionType (String actionType)
    {
        this.actionType = actionType;
    }

    public int getAmount ()
    {
        return amount;
    }

    public void setAmount (int amount)
    {
        this.amount = amount;
    }

}
