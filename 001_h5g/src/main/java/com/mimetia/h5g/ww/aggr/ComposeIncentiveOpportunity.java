/*
 * Result of a successful compose incentive roll, created by ComposeIncentiveOpportunityFactory. It
 * carries the generated order id, the action type and the level the composed weapon is raised to,
 * all fixed by the constructor.
 */
package com.mimetia.h5g.ww.aggr;

/**
 * 合成激励机会，也就是启动观看广告合成等级更高的低级武器激励
 */
public class ComposeIncentiveOpportunity {
    /** 激励打开的订单号 */
    private String incentiveOrderId;
    /** 激励动作类型 */
    private IncentiveActionType actionType;
    /** 触发激励后合成提升到的等级 */
    private int levelAfterPromotion;

    public ComposeIncentiveOpportunity(String incentiveOrderId, IncentiveActionType actionType, int levelAfterPromotion) {
        this.incentiveOrderId = incentiveOrderId;
        this.actionType = actionType;
        this.levelAfterPromotion = levelAfterPromotion;
    }

    public String getIncentiveOrderId() {
        return incentiveOrderId;
    }

    public IncentiveActionType getActionType() {
        return actionType;
    }

    public int getLevelAfterPromotion() {
        return levelAfterPromotion;
    }
}
