/*
 * Maps one row of sheet2 in tpl_firearms_season.xlsx, read from start order 2 as the annotation
 * states. Each row gives a season id, a level, its season experience and reward columns. The
 * reward columns come in groups of type or id and amount, with suffix variants and an adv prefix.
 * The class only carries values through the no-argument constructor and setters; it does no checks
 * or conversion.
 */
package com.mimetia.h5g.fss.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName="tpl_firearms_season.xlsx", sheetName="sheet2", startOrder=2)
public class FirearmsSeasonRewardsTemplate {

	private int id;
	/**
	 * seasonId and lv together tie the row to a level within a season.
	 */
	private int seasonId;
	private int lv;
	/**
	 * Stored as given; nothing in this class relates it to the ExpLevels table.
	 */
	private int seasonExp;
	private int type;
	private int tid;
	/**
	 * Paired with tid, and likewise num1 with tid1 and num3 with tid3.
	 */
	private int num;
	private int vipType;
	private int tid1;
	private int num1;
	private int vipType1;

	/**
	 * This group has no type column, unlike the other reward groups.
	 */
	private int tid3;
	private int num3;

	/**
	 * The advanced columns follow the same type, tid, num pattern twice, with the suffix 1 on the
	 * second group.
	 */
	private int advType;
	private int advTid;
	private int advNum;
	private int advType1;
	private int advTid1;
	private int advNum1;

	public FirearmsSeasonRewardsTemplate() {
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSeasonId() {
		return seasonId;
	}
	public void setSeasonId(int seasonId) {
		this.seasonId = seasonId;
	}
	public int getLv() {
		return lv;
	}
	public void setLv(int lv) {
		this.lv = lv;
	}
	public int getSeasonExp() {
		return seasonExp;
	}
	public void setSeasonExp(int seasonExp) {
		this.seasonExp = seasonExp;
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
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getVipType() {
		return vipType;
	}
	public void setVipType(int vipType) {
		this.vipType = vipType;
	}
	public int getTid1() {
		return tid1;
	}
	public void setTid1(int tid1) {
		this.tid1 = tid1;
	}
	public int getNum1() {
		return num1;
	}
	public void setNum1(int num1) {
		this.num1 = num1;
	}
	
	public int getVipType1() {
		return vipType1;
	}

	public void setVipType1(int vipType1) {
		this.vipType1 = vipType1;
	}

	public int getTid3() {
		return tid3;
	}

	public void setTid3(int tid3) {
		this.tid3 = tid3;
	}

	public int getNum3() {
		return num3;
	}

	public void setNum3(int num3) {
		this.num3 = num3;
	}

	public int getAdvType() {
		return advType;
	}

	public void setAdvType(int advType) {
		this.advType = advType;
	}

	public int getAdvTid() {
		return advTid;
	}

	public void setAdvTid(int advTid) {
		this.advTid = advTid;
	}

	public int getAdvNum() {
		return advNum;
	}

	public void setAdvNum(int advNum) {
		this.advNum = advNum;
	}

	public int getAdvType1() {
		return advType1;
	}

	public void setAdvType1(int advType1) {
		this.advType1 = advType1;
	}

	public int getAdvTid1() {
		return advTid1;
	}

	public void setAdvTid1(int advTid1) {
		this.advTid1 = advTid1;
	}

	public int getAdvNum1() {
		return advNum1;
	}

	public void setAdvNum1(int advNum1) {
		this.advNum1 = advNum1;
	}
}
