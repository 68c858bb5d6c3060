/*
 * Holds one reward grant: an order id, a global id, a single UniformItemLocator item and a source
 * string, all set through setters.
 */
package com.mimetia.h5g.smo.sea;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

public class SeaRewardSMO {
    private String orderId;
    /**
     * Primitive long, so it reads 0 when unset, unlike the nullable Long globalId in SMTBRewardSMO
     * and STBRewardSMO.
     */
    private long globalId;
    private UniformItemLocator item;
    private String source;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public UniformItemLocator getItem() { return item; }
    public void setItem(UniformItemLocator item) { this.item = item; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
