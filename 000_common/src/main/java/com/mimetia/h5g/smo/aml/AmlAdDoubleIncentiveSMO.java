/*
 * Carries one player action: a global id, an action type string, an order id and a map of extra
 * values, each exposed through plain getters and setters.
 */
package com.mimetia.h5g.smo.aml;

import java.util.Map;

public class AmlAdDoubleIncentiveSMO
{
    private long globalId;
    private String actionType;
    private String orderId;
    /**
     * The setter stores the given map reference as is and the getter returns that same map.
     */
    private Map<String, Object> map;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public String getActionType () { return actionType; }
    public void setActionType (String actionType) { this.actionType = actionType; }

    public String getOrderId () { return orderId; }
    public void setOrderId (String orderId) { this.orderId = orderId; }

    public Map<String, Object> getMap () { return map; }
    public void setMap (Map<String, Object> map) { this.map = map; }
}
