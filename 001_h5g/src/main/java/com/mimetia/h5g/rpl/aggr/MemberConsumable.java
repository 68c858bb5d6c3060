/*
 * Mutable view of one compose item a member holds. It combines the owner, item identity, held
 * amount and per-compose cost with display text and a level. Every field stays at zero or null
 * until its setter is called.
 */
package com.mimetia.h5g.rpl.aggr;

/**
 * Description: 用户持有的合成道具; composeAmount is how many a compose takes.
 */
public class MemberConsumable {
	/**
	 * Boxed, so it can stay null, unlike the int fields, which default to 0.
	 */
	private Long memberId;
	/**
	 * A string here, while Consumable and ComposeRules keep item type as an int.
	 */
	private String type;
	private int itemId;
	private int amount;
	private int composeAmount;
	private String name;
	private String pic;
	private String res;
	private String desc;
	private int level;

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public int getComposeAmount() {
		return composeAmount;
	}

	public void setComposeAmount(int composeAmount) {
		this.composeAmount = composeAmount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
