/*
 * Describes a rewards order: an orderId, a nullable globalId, a source string and a list of
 * UniformItemLocator items.
 */
package com.mimetia.h5g.smo.ww;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

public class CommonRewardsOrderSMO {
    private String orderId;
    private Long globalId;
    /**
     * The list is stored and returned by reference, so callers share it. It is null until set, and
     * neither emptiness nor duplicate entries are checked.
     */
    private List<UniformItemLocator> items;
    private String source;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public List<UniformItemLocator> getItems() { return items; }
    public void setItems(List<UniformItemLocator> items) { this.items = items; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
