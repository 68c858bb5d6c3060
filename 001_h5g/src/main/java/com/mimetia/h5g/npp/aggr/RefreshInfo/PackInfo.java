/*
 * Holds one pack of a refresh activity as read-only values: activity id, pack id, price, picture
 * and tips, all set once by the constructor and never changed afterwards.
 */
package com.mimetia.h5g.npp.aggr.RefreshInfo;

public class PackInfo {
	private int activId;
	private int packId;
	private int price;
	private String pic;
	private String tips;

	/**
	 * Takes the same columns as a RefreshTemplate row except its row id, which RefreshInfo uses as
	 * the map key instead.
	 */
	public PackInfo(int activId, int packId, int price, String pic, String tips) {
		this.activId = activId;
		this.packId = packId;
		this.price = price;
		this.pic = pic;
		this.tips = tips;
	}

	public int getActivId() {
		return activId;
	}

	public int getPackId() {
		return packId;
	}

	public int getPrice() {
		return price;
	}

	public String getPic() {
		return pic;
	}

	public String getTips() {
		return tips;
	}
}
