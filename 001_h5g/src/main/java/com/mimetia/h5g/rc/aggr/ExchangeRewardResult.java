/*
 * Pairs a display result with a list of item locators, both created at construction. The getters
 * therefore never return null, and callers fill the returned objects in place because there are no
 * setters.
 */
package com.mimetia.h5g.rc.aggr;

import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRewardResult {

    private ItemDisplayResult itemDisplayResult = new ItemDisplayResult();
    private List<UniformItemLocator> items = new ArrayList<>();

    public ItemDisplayResult getItemDisplayResult() {
        return itemDisplayResult;
    }

    public List<UniformItemLocator> getItems() {
        return items;
    }

}
