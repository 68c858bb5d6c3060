/*
 * Row bean mapped from sheet1 of the compose workbook. Each row names the composed item by its
 * showId string and one consumed item by type, tid and amount, with packId stored as a plain
 * integer.
 */
package com.mimetia.h5g.rpl.aggr;

import org.struct.annotation.StructSheet;

/**
 * 道具合成公式表: showId is "type|id" of the item composed; type/tid/amount the item consumed.
 */
@StructSheet(fileName = "tpl_compose.xlsx", sheetName = "sheet1", startOrder = 2)
public class ComposeRules {
	private int id;
	private int packId;
	/**
	 * Held as raw text; it has to be split on "|" to get the type and the id.
	 */
	private String showId;
	private int type;
	private int tid;
	private int amount;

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

	public String getShowId() {
		return showId;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
