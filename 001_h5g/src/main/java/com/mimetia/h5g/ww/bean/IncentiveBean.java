/*
 * Mutable holder that links an orderId and a type string to an OrderRewardsBean.
 */
package com.mimetia.h5g.ww.bean;

public class IncentiveBean {

    private String orderId;

    private String type;

    private OrderRewardsBean orderRewards;

    /**
     * Leaves all three fields null; each one is filled only through its setter.
     */
    public IncentiveBean() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public OrderRewardsBean getOrderRewards() {
        return orderRewards;
    }

    public void setOrderRewards(OrderRewardsBean orderRewards) {
        this.orderRewards = orderRewards;
    }
}
