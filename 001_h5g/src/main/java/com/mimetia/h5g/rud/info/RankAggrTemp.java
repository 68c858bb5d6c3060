/*
 * One row of rank-step configuration bound to a spreadsheet sheet, holding costs, item settings
 * and four raw strings for change lists and their weights. RankAggrInfo's constructor copies its
 * numeric and item text fields but reads neither pid nor the four change and weight strings.
 */
package com.mimetia.h5g.rud.info;

import org.struct.annotation.StructSheet;

/**
 * The StructSheet annotation names the workbook tpl_rankupdraw.xlsx, its Sheet2 and a startOrder
 * of 2, which the org.struct loader uses to fill instances of this class.
 */
@StructSheet(fileName = "tpl_rankupdraw.xlsx", sheetName = "Sheet2", startOrder = 2)
public class RankAggrTemp {
	private int id;
	/**
	 * pid has an accessor pair but RankAggrInfo does not copy it.
	 */
	private int pid;
	private int lv;
	private int normalCost;
	private int protectCost;
	private String normalChanges;//普通进阶的进阶列表，依赖保底进阶需要使用后面的权重进行调整
	/**
	 * normalWeights and protectWeights are kept as unparsed text next to normalChanges and
	 * protectChanges; RankAggrInfo exposes weights only as Integer-to-Integer maps, which its
	 * constructor leaves empty.
	 */
	private String normalWeights;
	private String protectChanges;
	private String protectWeights;
	
	/**
	 * item1Times and the item1 and item2 type, id and amount fields are copied one to one by the
	 * RankAggrInfo constructor.
	 */
	private int item1Times;
	private int item1Type;
	private int item1Id;
	private int item1Amount;
	private int item2Type;
	private int item2Id;
	private int item2Amount;
	private String name1;
	private String name2;
	private String pic1;
	private String pic2;
	/**
	 * Copied as is into RankAggrInfo's protectTimes.
	 */
	private int protectTimes;

	
	/**
	 * These accessors return and store the string references unchanged, with no parsing or null
	 * check.
	 */
	public String getNormalChanges() {
		return normalChanges;
	}

	public void setNormalChanges(String normalChanges) {
		this.normalChanges = normalChanges;
	}

	public String getProtectChanges() {
		return protectChanges;
	}

	public void setProtectChanges(String protectChanges) {
		this.protectChanges = protectChanges;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getLv() {
		return lv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	public int getNormalCost() {
		return normalCost;
	}
	public void setNormalCost(int normalCost) {
		this.normalCost = normalCost;
	}
	public int getProtectCost() {
		return protectCost;
	}
	public void setProtectCost(int protectCost) {
		this.protectCost = protectCost;
	}

	public String getNormalWeights() {
		return normalWeights;
	}

	public void setNormalWeights(String normalWeights) {
		this.normalWeights = normalWeights;
	}

	public String getProtectWeights() {
		return protectWeights;
	}

	public void setProtectWeights(String protectWeights) {
		this.protectWeights = protectWeights;
	}

	public int getItem1Times() {
		return item1Times;
	}
	public void setItem1Times(int item1Times) {
		this.item1Times = item1Times;
	}
	public int getItem1Type() {
		return item1Type;
	}
	public void setItem1Type(int item1Type) {
		this.item1Type = item1Type;
	}
	public int getItem1Id() {
		return item1Id;
	}
	public void setItem1Id(int item1Id) {
		this.item1Id = item1Id;
	}
	public int getItem1Amount() {
		return item1Amount;
	}
	public void setItem1Amount(int item1Amount) {
		this.item1Amount = item1Amount;
	}
	public int getItem2Type() {
		return item2Type;
	}
	public void setItem2Type(int item2Type) {
		this.item2Type = item2Type;
	}
	public int getItem2Id() {
		return item2Id;
	}
	public void setItem2Id(int item2Id) {
		this.item2Id = item2Id;
	}
	public int getItem2Amount() {
		return item2Amount;
	}
	public void setItem2Amount(int item2Amount) {
		this.item2Amount = item2Amount;
	}
	public String getName1() {
		return name1;
	}
	public void setName1(String name1) {
		this.name1 = name1;
	}
	public String getName2() {
		return name2;
	}
	public void setName2(String name2) {
		this.name2 = name2;
	}
	public String getPic1() {
		return pic1;
	}
	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}
	public String getPic2() {
		return pic2;
	}
	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public int getProtectTimes() {
		return protectTimes;
	}

	public void setProtectTimes(int protectTimes) {
		this.protectTimes = protectTimes;
	}
	

}
