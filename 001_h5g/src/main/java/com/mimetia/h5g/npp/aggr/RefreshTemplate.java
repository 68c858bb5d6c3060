/*
 * A mutable bean for one row of sheet3 of tpl_newplayerAndPickpack.xlsx, filled through the
 * StructSheet annotation. It holds the same columns that PackInfo holds read-only, plus the row
 * id.
 */
package com.mimetia.h5g.npp.aggr;

import org.struct.annotation.StructSheet;

/**
 * 刷新礼包: one row per pack of a refresh activity.
 */
@StructSheet(startOrder=2,fileName="tpl_newplayerAndPickpack.xlsx",sheetName="sheet3")
public class RefreshTemplate {

	/**
	 * Row id, unique per row; RefreshInfo keys its PackInfo map by this value.
	 */
	private int id;
	/**
	 * Rows that share this value belong to the same refresh activity.
	 */
	private int activId;
	private int packId;
	private int price;
	private String pic;
	private String tips;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getActivId() {
		return activId;
	}

	public void setActivId(int activId) {
		this.activId = activId;
	}

	public int getPackId() {
		return packId;
	}

	public void setPackId(int packId) {
		this.packId = packId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
