/*
 * Holds two eagerly created parts exposed only through getters, so callers fill the returned list
 * and display result in place. Neither getter returns null.
 */
package com.mimetia.h5g.mc.aggr;

import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励的物品与具体展示信息
 */
public class RewardResult {

	private ItemDisplayResult itemDisplayResult = new ItemDisplayResult();

	private List<UniformItemLocator> items = new ArrayList<>();

	public ItemDisplayResult getItemDisplayResult() {
		return itemDisplayResult;
	}

	public List<UniformItemLocator> getItems() {
		return items;
	}

}
