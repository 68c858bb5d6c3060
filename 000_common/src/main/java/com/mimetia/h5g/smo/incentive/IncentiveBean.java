/*
 * Holds a type string, an order id and rewards typed as Object. type is a String, not an enum, so
 * any text is accepted without checks.
 */
package com.mimetia.h5g.smo.incentive;

public class IncentiveBean {
    private String type;
    private String orderId;
    private Object orderRewards;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public Object getOrderRewards() { return orderRewards; }
    public void setOrderRewards(Object orderRewards) { this.orderRewards = orderRewards; }
}
