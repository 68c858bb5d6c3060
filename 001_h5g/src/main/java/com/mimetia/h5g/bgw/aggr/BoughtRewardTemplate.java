/*
 * Maps one row of sheet2 of tpl_activity.xlsx, the workbook whose sheet3 feeds
 * ActionDynamicLotteryTemplate; dates and the desktop flag stay as text and are not parsed here.
 */
package com.mimetia.h5g.bgw.aggr;

import org.struct.annotation.StructSheet;

/**
 * 累充奖励模板: one row per level of an activity; rechargeLimit is cumulative.
 */
@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet2", startOrder = 2)
public class BoughtRewardTemplate {

	private int actId;
	private String startTime;           // yyyyMMdd
	private String endTime;             // yyyyMMdd
	/**
	 * Cumulative: with rows at 100 and 300, recharges of 200 and 150 make 350 in total and reach
	 * both rows.
	 */
	private int rechargeLimit;
	private int type;
	private int tid;
	private int num;
	private boolean merge;
	private String firstInvestBg;
	private String firstInvestMain;
	private String firstInvestParams;
	private String firstInvestWhether;  // "true" 显示在桌面

	public int getActId() {
		return actId;
	}

	public void setActId(int actId) {
		this.actId = actId;
	}

	/**
	 * Fixed-width yyyyMMdd text sorts in date order, so both dates compare correctly as strings
	 * only while they keep all eight digits.
	 */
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

	public int getRechargeLimit() {
		return rechargeLimit;
	}

	public void setRechargeLimit(int rechargeLimit) {
		this.rechargeLimit = rechargeLimit;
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

	public boolean isMerge() {
		return merge;
	}

	public void setMerge(boolean merge) {
		this.merge = merge;
	}

	public String getFirstInvestBg() {
		return firstInvestBg;
	}

	public void setFirstInvestBg(String firstInvestBg) {
		this.firstInvestBg = firstInvestBg;
	}

	public String getFirstInvestMain() {
		return firstInvestMain;
	}

	public void setFirstInvestMain(String firstInvestMain) {
		this.firstInvestMain = firstInvestMain;
	}

	public String getFirstInvestParams() {
		return firstInvestParams;
	}

	public void setFirstInvestParams(String firstInvestParams) {
		this.firstInvestParams = firstInvestParams;
	}

	/**
	 * A String, not a boolean, so it has to be compared as text; isMerge, by contrast, is already
	 * a boolean.
	 */
	public String getFirstInvestWhether() {
		return firstInvestWhether;
	}

	public void setFirstInvestWhether(String firstInvestWhether) {
		this.firstInvestWhether = firstInvestWhether;
	}
}
