/*
 * Immutable roulette prize: every field is set once by the constructor and has only a getter.
 * Roulette stores prizes in a map keyed by reward id and looks one up when a draw lands.
 */
package com.mimetia.h5g.rlt.aggr;

/**
 * A roulette prize: name/tips/icon for display, type/itemId/num the item granted.
 */
public class Reward {
	private int id;
	private String name;
	private String tips;
	private String pic;
	private int type;
	private int itemId;
	private int num;
	/**
	 * Free-form text that this class stores and returns without parsing.
	 */
	private String params;

	public Reward(int id, String name, String tips, String pic, int type, int itemId, int num, String params) {
		this.id = id;
		this.name = name;
		this.tips = tips;
		this.pic = pic;
		this.type = type;
		this.itemId = itemId;
		this.num = num;
		this.params = params;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTips() {
		return tips;
	}

	public String getPic() {
		return pic;
	}

	public int getType() {
		return type;
	}

	public int getItemId() {
		return itemId;
	}

	public int getNum() {
		return num;
	}

	public String getParams() {
		return params;
	}
}
