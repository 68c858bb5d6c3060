/*
 * Holds one row of the ad VIP template sheet that the @StructSheet annotation names by file and
 * sheet, starting at order 2, with a getter and a setter for each column. The row id, VIP level,
 * exp and exp limit are ints. The pack template ids, resource names, buff and jump target are kept
 * as raw strings.
 */
package com.mimetia.h5g.adv.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName="tpl_adVip.xlsx", sheetName="sheet1", startOrder=2)
public class AdVipTemplate {
	private int id;
	
	private int vipLv;
	
	private int exp;
	
	private int expLimit;
	
	private String res;
	
	private String dailyPackTid;
	
	private String upgradePackTid;
	
	private String upgradePackRes;
	
	private String buff;
	
	private String jumpTo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVipLv() {
		return vipLv;
	}

	public void setVipLv(int vipLv) {
		this.vipLv = vipLv;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getExpLimit() {
		return expLimit;
	}

	public void setExpLimit(int expLimit) {
		this.expLimit = expLimit;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getDailyPackTid() {
		return dailyPackTid;
	}

	public void setDailyPackTid(String dailyPackTid) {
		this.dailyPackTid = dailyPackTid;
	}

	public String getUpgradePackTid() {
		return upgradePackTid;
	}

	public void setUpgradePackTid(String upgradePackTid) {
		this.upgradePackTid = upgradePackTid;
	}

	public String getUpgradePackRes() {
		return upgradePackRes;
	}

	public void setUpgradePackRes(String upgradePackRes) {
		this.upgradePackRes = upgradePackRes;
	}

	public String getBuff() {
		return buff;
	}

	public void setBuff(String buff) {
		this.buff = buff;
	}

	public String getJumpTo() {
		return jumpTo;
	}

	public void setJumpTo(String jumpTo) {
		this.jumpTo = jumpTo;
	}
}
