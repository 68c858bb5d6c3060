/*
 * Holds a list of UniformItemLocator for one global id, with an order id and a source. The list is
 * null until set and is shared by reference.
 */
package com.mimetia.h5g.smo.hgt;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

public class HGTRewardSMO
{
    private Long globalId;
    private List<UniformItemLocator> items;
    private String orderId;
    private String source;

    public Long getGlobalId () { return globalId; }
    public void setGlobalId (Long globalId) { this.globalId = globalId; }

    public List<UniformItemLocator> getItems () { return items; }
    public void setItems (List<UniformItemLocator> items) { this.items = items; }

    public String getOrderId () { return orderId; }
    public void setOrderId (String orderId) { this.orderId = orderId; }

    public String getSource () { return source; }
    public void setSource (String source) { this.source = source; }
}
