/*
 * Mutable carrier of an incentive order's second-ad offer, keyed by a globalId. It holds the
 * orderId, source and reward that SecondAdNotify holds, but here each field has a setter;
 * SecondAdNotify takes them only through its constructor.
 */
package com.mimetia.h5g.smo.ww;

import com.mimetia.h5g.template.aggr.bean.Reward;

public class SecondAdNotifySMO {
    private long globalId;
    private String orderId;
    private int source;
    /**
     * Stays null until setReward is called, because no constructor sets it.
     */
    private Reward reward;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public Reward getReward() { return reward; }
    public void setReward(Reward reward) { this.reward = reward; }
}
