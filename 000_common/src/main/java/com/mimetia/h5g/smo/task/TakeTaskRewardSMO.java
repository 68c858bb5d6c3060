/*
 * Carries a task reward: a primitive global id, an int taskDisCat, an int exp and two
 * UniformItemLocator lists, all set through setters.
 */
package com.mimetia.h5g.smo.task;

import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import java.util.List;

public class TakeTaskRewardSMO {
    private long globalId;
    private int taskDisCat;
    private int exp;
    /**
     * Stored by reference like the list below, so edits to the caller's list after setAllItems
     * show through getAllItems; unset lists are null, not empty.
     */
    private List<UniformItemLocator> allItems;
    private List<UniformItemLocator> randomItems;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public int getTaskDisCat() { return taskDisCat; }
    public void setTaskDisCat(int taskDisCat) { this.taskDisCat = taskDisCat; }
    public int getExp() { return exp; }
    public void setExp(int exp) { this.exp = exp; }
    public List<UniformItemLocator> getAllItems() { return allItems; }
    public void setAllItems(List<UniformItemLocator> allItems) { this.allItems = allItems; }
    public List<UniformItemLocator> getRandomItems() { return randomItems; }
    public void setRandomItems(List<UniformItemLocator> randomItems) { this.randomItems = randomItems; }
}
