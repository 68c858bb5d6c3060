package com.mimetia.h5g.smo.mall;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

/**
 * Carries a nullable global id and two lists of UniformItemLocator, named items and randomItems;
 * both lists are stored by reference and may be null.
 */
public class MallTradeSMO {
    private Long globalId;
    private List<UniformItemLocator> items;
    /**
     * Kept separate from items; nothing here merges the two lists or checks them for overlap.
     */
    private List<UniformItemLocator> randomItems;

    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public List<UniformItemLocator> getItems() { return items; }
    public void setItems(List<UniformItemLocator> items) { this.items = items; }
    public List<UniformItemLocator> getRandomItems() { return randomItems; }
    public void setRandomItems(List<UniformItemLocator> randomItems) { this.randomItems = randomItems; }
}
