/*
 * Describes the items granted at one level, built up one item at a time.
 */
package com.mimetia.h5g.ww.bean;

import java.util.ArrayList;
import java.util.List;

public class LevelRewardRuleBean {

    private int level;
    /**
     * Starts empty so addRewardItem works at once; after setAcquiredItems(null), addRewardItem
     * would throw NullPointerException.
     */
    private List<AcquiredItemBean> acquiredItems = new ArrayList<>();

    public void addRewardItem(AcquiredItemBean item) {
        acquiredItems.add(item);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<AcquiredItemBean> getAcquiredItems() {
        return acquiredItems;
    }

    public void setAcquiredItems(List<AcquiredItemBean> acquiredItems) {
        this.acquiredItems = acquiredItems;
    }
}
