/*
 * Describes a compose recipe: the item it produces and the list of item type, id and amount
 * entries it consumes. findComposeAmount searches that list.
 */
package com.mimetia.h5g.rpl.aggr;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 道具合成公式
 */
public class ComposeRule {
	/** 公式id */
	private int id;
	/** 道具包id */
	private int packId;
	/** 组合成哪个道具(类型) */
	private int showItemType;
	/** 组合成哪个道具(Id) */
	private int showItemId;
	/** 组合所需道具清单  */
	private List<Consumable> consumables = new ArrayList<Consumable>();
	
	/**
	 * 添加所需组合道具
	 * @param itemType 道具类型
	 * @param itemId 道具Id
	 * @param amount 所需道具数量
	 */
	public void addConsumable(int itemType, int itemId, int amount) {
		// Each call appends an entry, even when the same type and id are already listed.
		Consumable consumable = new Consumable();
		consumable.setAmount(amount);
		consumable.setItemId(itemId);
		consumable.setItemType(itemType);
		
		consumables.add(consumable);
	}
	
	/**
	 * 算合成所需数量
	 * @param itemType 道具类型
	 * @param itemId 道具Id
	 * @return 合成所需数量
	 */
	public int findComposeAmount(int itemType, int itemId) {
		// The first entry that matches both type and id wins, so a later duplicate is never seen.
		for (Consumable consumable : consumables) {
			if (consumable.getItemType() == itemType && consumable.getItemId() == itemId) {
				return consumable.getAmount();
			}
		}
		
		// Returning 0 for an absent item looks the same as an entry whose amount is 0.
		return 0;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPackId() {
		return packId;
	}
	public void setPackId(int packId) {
		this.packId = packId;
	}
	public int getShowItemType() {
		return showItemType;
	}
	public void setShowItemType(int showItemType) {
		this.showItemType = showItemType;
	}
	public int getShowItemId() {
		return showItemId;
	}
	public void setShowItemId(int showItemId) {
		this.showItemId = showItemId;
	}
	public List<Consumable> getConsumables() {
		return consumables;
	}
	/**
	 * The list is used as given. A null list makes later calls to addConsumable or
	 * findComposeAmount throw NullPointerException.
	 */
	public void setConsumables(List<Consumable> consumables) {
		this.consumables = consumables;
	}
}
