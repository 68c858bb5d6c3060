/*
 * Mutable bean for one level's reward. It holds the base item as type, item id and count, with
 * display text and two pictures. A second item is given by the incentive type, tid and count
 * fields, which sit beside the incentive flag. All fields start at zero, null or false until set.
 */
package com.mimetia.h5g.rtg.aggr;

/**
 * The reward of one road-to-glory level; incentive marks one that also offers an ad bonus item.
 */
public class LevelReward {
	private int type;
	private int itemId;
	private String name;
	private String tips;
	private int num;
	private String pic;
	private String picBg;
	/**
	 * False by default, so a reward counts as a plain one until setIncentive(true) is called;
	 * setting it false does not clear the three incentive fields.
	 */
	private boolean incentive;
	private int incentiveType;
	private int incentiveTid;
	private int incentiveNum;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPicBg() {
		return picBg;
	}

	public void setPicBg(String picBg) {
		this.picBg = picBg;
	}

	public boolean isIncentive() {
		return incentive;
	}

	public void setIncentive(boolean incentive) {
		this.incentive = incentive;
	}

	public int getIncentiveType() {
		return incentiveType;
	}

	public void setIncentiveType(int incentiveType) {
		this.incentiveType = incentiveType;
	}

	public int getIncentiveTid() {
		return incentiveTid;
	}

	public void setIncentiveTid(int incentiveTid) {
		this.incentiveTid = incentiveTid;
	}

	public int getIncentiveNum() {
		return incentiveNum;
	}

	public void setIncentiveNum(int incentiveNum) {
		this.incentiveNum = incentiveNum;
	}
}
