/*
 * Holds one reward grant: an order id, a nullable global id, a single UniformItemLocator item and
 * a source string, set through setters.
 */
package com.mimetia.h5g.smo.stb;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

public class STBRewardSMO {
    private String orderId;
    /**
     * Boxed, so null until set; unboxing it to long before a null check throws
     * NullPointerException.
     */
    private Long globalId;
    private UniformItemLocator item;
    private String source;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public UniformItemLocator getItem() { return item; }
    public void setItem(UniformItemLocator item) { this.item = item; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
