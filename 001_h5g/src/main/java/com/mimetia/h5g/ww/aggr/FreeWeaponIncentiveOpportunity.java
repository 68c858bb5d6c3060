/*
 * Free weapon ad incentive produced by FreeWeaponIncentiveOpportunityFactory. It holds the
 * generated order id, the action type and the sequence of drawn weapon levels. The level list is
 * stored and returned as the same reference.
 */
package com.mimetia.h5g.ww.aggr;

import java.util.List;

public class FreeWeaponIncentiveOpportunity {
    /** 激励打开的订单号 */
    private String incentiveOrderId;
    /** 激励动作类型 */
    private IncentiveActionType actionType;
    /** 被抽取到的免费武器等级序列 */
    private List<Integer> weaponsLevels;

    public FreeWeaponIncentiveOpportunity(String incentiveOrderId, IncentiveActionType actionType,
                                          List<Integer> weaponsLevels) {
        this.incentiveOrderId = incentiveOrderId;
        this.actionType = actionType;
        this.weaponsLevels = weaponsLevels;
    }

    public String getIncentiveOrderId() {
        return incentiveOrderId;
    }

    public IncentiveActionType getActionType() {
        return actionType;
    }

    public List<Integer> getWeaponsLevels() {
        return weaponsLevels;
    }
}
