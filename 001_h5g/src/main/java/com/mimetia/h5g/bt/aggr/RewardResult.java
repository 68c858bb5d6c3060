/*
 * Pairs the item display result of a reward claim with the list of reward items; both start empty
 * and have getters only, so callers fill them in place.
 */
package com.mimetia.h5g.bt.aggr;

import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取奖励结果
 */
public class RewardResult {

    /**
     * 添加道具的操作
     */
    private ItemDisplayResult itemDisplayResult = new ItemDisplayResult();

    /**
     * 奖励道具
     */
    private List<UniformItemLocator> items = new ArrayList<>();

    public ItemDisplayResult getItemDisplayResult() {
        return itemDisplayResult;
    }

    public List<UniformItemLocator> getItems() {
        return items;
    }
}
