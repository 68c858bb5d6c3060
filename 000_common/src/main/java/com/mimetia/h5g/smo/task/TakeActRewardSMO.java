/*
 * Carries a nullable global id with two UniformItemLocator lists, allItems and randomItems, set
 * through setters.
 */
package com.mimetia.h5g.smo.task;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

public class TakeActRewardSMO {
    private Long globalId;
    /**
     * Both list setters store the reference given, so the bean and the caller share one list; null
     * is stored unchanged.
     */
    private List<UniformItemLocator> allItems;
    private List<UniformItemLocator> randomItems;

    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public List<UniformItemLocator> getAllItems() { return allItems; }
    public void setAllItems(List<UniformItemLocator> allItems) { this.allItems = allItems; }
    public List<UniformItemLocator> getRandomItems() { return randomItems; }
    public void setRandomItems(List<UniformItemLocator> randomItems) { this.randomItems = randomItems; }
}
