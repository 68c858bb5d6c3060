/*
 * Plain row holder with getters and setters for each column. It has no logic and no validation, so
 * any check on prices, limits or pack ids must be done by the caller.
 */
package com.mimetia.h5g.rpl.aggr;

import org.struct.annotation.StructSheet;

/**
 * The annotation ties this class to the named workbook file and sheet; startOrder is passed
 * through as given.
 */
@StructSheet(fileName = "tpl_luckPack.xlsx", sheetName= "sheet1", startOrder= 2)
public class LuckPackArchive {
	private int id;
	/**
	 * comment and showId are the only String fields and stay null unless set, while every int
	 * field defaults to 0.
	 */
	private String comment;
	private int priceType;
	private int packId;
	private int price;
	private int batch;
	private int batchPrice;
	private int moneyType;
	private int exchange;
	private int adPackId;
	private int adLimit;
	/**
	 * showId is a String, unlike the int ids above, so it is not compared or looked up the same
	 * way.
	 */
	private String showId;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getPriceType() {
		return priceType;
	}
	public void setPriceType(int priceType) {
		this.priceType = priceType;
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
	public int getBatch() {
		return batch;
	}
	public void setBatch(int batch) {
		this.batch = batch;
	}
	public int getBatchPrice() {
		return batchPrice;
	}
	public void setBatchPrice(int batchPrice) {
		this.batchPrice = batchPrice;
	}
	public int getMoneyType() {
		return moneyType;
	}
	public void setMoneyType(int moneyType) {
		this.moneyType = moneyType;
	}
	public int getExchange() {
		return exchange;
	}
	public void setExchange(int exchange) {
		this.exchange = exchange;
	}
	public int getAdPackId() {
		return adPackId;
	}
	public void setAdPackId(int adPackId) {
		this.adPackId = adPackId;
	}
	public int getAdLimit() {
		return adLimit;
	}
	public void setAdLimit(int adLimit) {
		this.adLimit = adLimit;
	}
	public String getShowId() {
		return showId;
	}
	public void setShowId(String showId) {
		this.showId = showId;
	}
}
