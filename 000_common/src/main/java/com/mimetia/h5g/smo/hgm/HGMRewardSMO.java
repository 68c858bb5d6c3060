/*
 * Holds fixed and random UniformItemLocator lists for a global id, together with a rewards order
 * id, a send flag and a source. The lists start null and are kept by reference, so the caller and
 * this object share the same list.
 */
package com.mimetia.h5g.smo.hgm;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

public class HGMRewardSMO
{
    /**
     * A boxed Long that is null until set, unlike the primitive global id in ExchangeRewardSMO.
     */
    private Long globalId;
    private List<UniformItemLocator> items;
    private List<UniformItemLocator> randomItems;
    private String rewardsOrderId;
    /**
     * Stays false unless it is set.
     */
    private boolean send;
    private String source;

    public Long getGlobalId () { return globalId; }
    public void setGlobalId (Long globalId) { this.globalId = globalId; }

    public List<UniformItemLocator> getItems () { return items; }
    public void setItems (List<UniformItemLocator> items) { this.items = items; }

    public List<UniformItemLocator> getRandomItems () { return randomItems; }
    public void setRandomItems (List<UniformItemLocator> randomItems) { this.randomItems = randomItems; }

    public String getRewardsOrderId () { return rewardsOrderId; }
    public void setRewardsOrderId (String rewardsOrderId) { this.rewardsOrderId = rewardsOrderId; }

    public boolean isSend () { return send; }
    public void setSend (boolean send) { this.send = send; }

    public String getSource () { return source; }
    public void setSource (String source) { this.source = source; }
}
