/*
 * Groups a source string with two item lists, set through the three-argument constructor or
 * through setters after the empty constructor.
 */
package com.mimetia.h5g.smo.share;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

public class UniformItemResultSMO {
    private String source;
    private List<UniformItemLocator> allItems;
    private List<UniformItemLocator> randomItems;

    public UniformItemResultSMO() {
    }

    /**
     * Stores both list references as given, with no copy, so later changes to the caller's lists
     * show through getAllItems and getRandomItems; null lists stay null.
     */
    public UniformItemResultSMO(String source, List<UniformItemLocator> allItems, List<UniformItemLocator> randomItems) {
        this.source = source;
        this.allItems = allItems;
        this.randomItems = randomItems;
    }

    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public List<UniformItemLocator> getAllItems() { return allItems; }
    public void setAllItems(List<UniformItemLocator> allItems) { this.allItems = allItems; }
    public List<UniformItemLocator> getRandomItems() { return randomItems; }
    public void setRandomItems(List<UniformItemLocator> randomItems) { this.randomItems = randomItems; }
}
