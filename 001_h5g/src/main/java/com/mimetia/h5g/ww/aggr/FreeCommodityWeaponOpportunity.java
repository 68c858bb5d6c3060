/*
 * Free shop weapon incentive holding the order id, the action type and the drawn weapon level, all
 * fixed by the constructor. memberId is not set by the constructor and stays null until
 * setMemberId is called.
 */
package com.mimetia.h5g.ww.aggr;

/**
 * 免费购买武器的激励机会
 */
public class FreeCommodityWeaponOpportunity {
    /*** 被产生免费武器机会的用户 */
    private Long memberId;
    /** 激励打开的订单号 */
    private String incentiveOrderId;
    /** 激励动作类型 */
    private IncentiveActionType actionType;
    /** 被抽取到的免费武器等级 */
    private int level;


    public FreeCommodityWeaponOpportunity(String incentiveOrderId, IncentiveActionType actionType, int level) {
        this.incentiveOrderId = incentiveOrderId;
        this.actionType = actionType;
        this.level = level;
    }

    public String getIncentiveOrderId() {
        return incentiveOrderId;
    }

    public IncentiveActionType getActionType() {
        return actionType;
    }

    public int getLevel() {
        return level;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
