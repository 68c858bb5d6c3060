/*
 * Holds one raw row of sheet2 of tpl_newplayerAndPickpack.xlsx, bound by the class annotation with
 * startOrder 2: an id, start and end times as strings, and four groups of five string columns
 * each, none of which this class parses.
 */
package com.mimetia.h5g.npp.aggr;

import org.struct.annotation.StructSheet;

/**
 * 自选礼包: four groups of items, each column a "|"-joined list.
 */
@StructSheet(startOrder=2,fileName="tpl_newplayerAndPickpack.xlsx",sheetName="sheet2")
public class PickPackTemplate {

	private int id;
	/**
	 * Kept as text; nothing here converts them to the long times that PickPackInfo holds.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Group 1 is type1, tid1, merge1, amount1 and price1; groups 2 to 4 repeat the same five names
	 * with their own suffix, so a change to one group's columns usually means the same change to
	 * the other three.
	 */
	private String type1;
	/**
	 * Each value is a "|"-joined string such as "101|102", which holds two entries; nothing in
	 * this class splits it or checks that the five columns of a group hold the same number of
	 * entries.
	 */
	private String tid1;
	private String merge1;
	private String amount1;
	private String price1;
	/**
	 * Group 2 mirrors group 1 field for field.
	 */
	private String type2;
	private String tid2;
	private String merge2;
	private String amount2;
	private String price2;
	/**
	 * Group 3 mirrors group 1 field for field.
	 */
	private String type3;
	private String tid3;
	private String merge3;
	private String amount3;
	private String price3;
	/**
	 * Group 4 mirrors group 1; there is no fifth group, so more groups would need new fields,
	 * getters and setters.
	 */
	private String type4;
	private String tid4;
	private String merge4;
	private String amount4;
	private String price4;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getTid1() {
		return tid1;
	}

	public void setTid1(String tid1) {
		this.tid1 = tid1;
	}

	public String getMerge1() {
		return merge1;
	}

	public void setMerge1(String merge1) {
		this.merge1 = merge1;
	}

	public String getAmount1() {
		return amount1;
	}

	public void setAmount1(String amount1) {
		this.amount1 = amount1;
	}

	public String getPrice1() {
		return price1;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public String getTid2() {
		return tid2;
	}

	public void setTid2(String tid2) {
		this.tid2 = tid2;
	}

	public String getMerge2() {
		return merge2;
	}

	public void setMerge2(String merge2) {
		this.merge2 = merge2;
	}

	public String getAmount2() {
		return amount2;
	}

	public void setAmount2(String amount2) {
		this.amount2 = amount2;
	}

	public String getPrice2() {
		return price2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getType3() {
		return type3;
	}

	public void setType3(String type3) {
		this.type3 = type3;
	}

	public String getTid3() {
		return tid3;
	}

	public void setTid3(String tid3) {
		this.tid3 = tid3;
	}

	public String getMerge3() {
		return merge3;
	}

	public void setMerge3(String merge3) {
		this.merge3 = merge3;
	}

	public String getAmount3() {
		return amount3;
	}

	public void setAmount3(String amount3) {
		this.amount3 = amount3;
	}

	public String getPrice3() {
		return price3;
	}

	public void setPrice3(String price3) {
		this.price3 = price3;
	}

	public String getType4() {
		return type4;
	}

	public void setType4(String type4) {
		this.type4 = type4;
	}

	public String getTid4() {
		return tid4;
	}

	public void setTid4(String tid4) {
		this.tid4 = tid4;
	}

	public String getMerge4() {
		return merge4;
	}

	public void setMerge4(String merge4) {
		this.merge4 = merge4;
	}

	public String getAmount4() {
		return amount4;
	}

	public void setAmount4(String amount4) {
		this.amount4 = amount4;
	}

	public String getPrice4() {
		return price4;
	}

	public void setPrice4(String price4) {
		this.price4 = price4;
	}
}
