package com.mimetia.h5g.template.aggr.bean;

/**
 * The second-ad offer of an incentive order, returned to the client.
 */
public class SecondAdNotify {

    private String orderId;

    private int source;

    private Reward reward;

    public SecondAdNotify(String orderId, int source, Reward reward) {
        this.orderId = orderId;
        this.source = source;
        this.reward = reward;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getSource() {
        return source;
    }

    public Reward getReward() {
        return reward;
    }
}
