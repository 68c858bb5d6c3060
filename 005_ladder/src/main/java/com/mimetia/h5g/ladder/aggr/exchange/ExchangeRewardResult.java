package com.mimetia.h5g.ladder.aggr.exchange;

import com.mimetia.h5g.template.aggr.ItemDisplayResult;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the outcome of a reward exchange. Both fields start non-empty, and the getters return the
 * live objects, so callers fill them in place instead of replacing them.
 */
public class ExchangeRewardResult {

	private ItemDisplayResult itemDisplayResult = new ItemDisplayResult();

	private List<UniformItemLocator> items = new ArrayList<UniformItemLocator>();

	/**
	 * @return the itemDisplayResult
	 */
	public ItemDisplayResult getItemDisplayResult() {
		return itemDisplayResult;
	}

	/**
	 * @return the items
	 */
	public List<UniformItemLocator> getItems() {
		return items;
	}

}
