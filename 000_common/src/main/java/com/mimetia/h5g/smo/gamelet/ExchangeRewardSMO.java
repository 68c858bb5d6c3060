/*
 * Holds fixed and random UniformItemLocator lists for one primitive global id, with a send flag.
 * Both lists start null and are kept by reference without copying.
 */
package com.mimetia.h5g.smo.gamelet;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

public class ExchangeRewardSMO
{
    private long globalId;
    private List<UniformItemLocator> items;
    private List<UniformItemLocator> randomItems;
    /**
     * Stays false unless it is set.
     */
    private boolean send;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public List<UniformItemLocator> getItems () { return items; }
    public void setItems (List<UniformItemLocator> items) { this.items = items; }

    public List<UniformItemLocator> getRandomItems () { return randomItems; }
    public void setRandomItems (List<UniformItemLocator> randomItems) { this.randomItems = randomItems; }

    public boolean isSend () { return send; }
    public void setSend (boolean send) { this.send = send; }
}
