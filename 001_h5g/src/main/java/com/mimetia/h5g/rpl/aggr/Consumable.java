/*
 * Plain mutable set of item type, item id and amount; unlike MemberConsumable it has no owner or
 * display fields.
 */
package com.mimetia.h5g.rpl.aggr;

/**
 * Description: 合成所需道具
 */
public class Consumable {
	private int itemType;
	private int itemId;
	private int amount;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
