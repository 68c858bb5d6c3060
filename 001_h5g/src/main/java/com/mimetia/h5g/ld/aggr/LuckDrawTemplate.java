/*
 * Maps one row of the sheet named sheet6 in tpl_activity.xlsx, with startOrder 2, through the
 * StructSheet annotation. It only holds raw cell values: times, pools, tiers and materials are
 * kept as unparsed strings. LuckDrawRuleInfo holds the same settings in typed form, such as long
 * times, lists and RewardVo objects.
 */
package com.mimetia.h5g.ld.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet6", startOrder = 2)
public class LuckDrawTemplate {
	
	/**
	 * The fields from id through preview are public and also have accessors. Those from hide
	 * through lottery are private and are reached only through their getters and setters.
	 */
	public int id;
	public int type;
	public int exchangeType;
	public int exchangeRate;
	/**
	 * Each pool is a single text cell here, while LuckDrawRuleInfo keeps prizePools as a list of
	 * ints and giftidPools as a list of RewardVo.
	 */
	public String prizePool;
	public String giftidPool;
	/**
	 * Both times are text here, unlike the long startTime and endTime that LuckDrawRuleInfo
	 * compares in checkAlive.
	 */
	public String startTime;
	public String endTime;
	public int resetType;
	public int resetItemId;
	public String jumpParams;
	public int button;
	/**
	 * The rank and pack cells are single strings here, matching the list fields cumulativeRanks
	 * and cumulativePacks in LuckDrawRuleInfo.
	 */
	public String cumulativeRank;
	public String cumulativePack;
	public String material1;
	/**
	 * Each material is one text cell here. LuckDrawRuleInfo splits each material into a RewardVo
	 * and a separate int count, and this row has no count column of its own.
	 */
	public String material2;
	public String product;
	public String m1JumpParams;
	public String preview;
	private int hide;
	/**
	 * bigRewardTypes and bigRewardTids have no field of the same name in LuckDrawRuleInfo.
	 */
	private String bigRewardTypes;
	private String bigRewardTids;
	/**
	 * shopId, lotteryItemId, lottery, m1JumpParams and preview have the same names and types in
	 * LuckDrawRuleInfo.
	 */
	private int shopId;
	private int lotteryItemId;
	private String lottery;

	public String getLottery() {
		return lottery;
	}

	public void setLottery(String lottery) {
		this.lottery = lottery;
	}

	public int getLotteryItemId() {
		return lotteryItemId;
	}

	public void setLotteryItemId(int lotteryItemId) {
		this.lotteryItemId = lotteryItemId;
	}

	public String getBigRewardTypes() {
		return bigRewardTypes;
	}

	public void setBigRewardTypes(String bigRewardTypes) {
		this.bigRewardTypes = bigRewardTypes;
	}

	public String getBigRewardTids() {
		return bigRewardTids;
	}

	public void setBigRewardTids(String bigRewardTids) {
		this.bigRewardTids = bigRewardTids;
	}

	public int getHide() {
		return hide;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(int exchangeType) {
		this.exchangeType = exchangeType;
	}

	public int getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(int exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getPrizePool() {
		return prizePool;
	}

	public void setPrizePool(String prizePool) {
		this.prizePool = prizePool;
	}

	public String getGiftidPool() {
		return giftidPool;
	}

	public void setGiftidPool(String giftidPool) {
		this.giftidPool = giftidPool;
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

	public int getResetType() {
		return resetType;
	}

	public void setResetType(int resetType) {
		this.resetType = resetType;
	}

	public int getResetItemId() {
		return resetItemId;
	}

	public void setResetItemId(int resetItemId) {
		this.resetItemId = resetItemId;
	}

	public String getJumpParams() {
		return jumpParams;
	}

	public void setJumpParams(String jumpParams) {
		this.jumpParams = jumpParams;
	}

	public int getButton() {
		return button;
	}

	public void setButton(int button) {
		this.button = button;
	}

	public String getCumulativeRank() {
		return cumulativeRank;
	}

	public void setCumulativeRank(String cumulativeRank) {
		this.cumulativeRank = cumulativeRank;
	}

	public String getCumulativePack() {
		return cumulativePack;
	}

	public void setCumulativePack(String cumulativePack) {
		this.cumulativePack = cumulativePack;
	}

	public String getMaterial1() {
		return material1;
	}

	public void setMaterial1(String material1) {
		this.material1 = material1;
	}

	public String getMaterial2() {
		return material2;
	}

	public void setMaterial2(String material2) {
		this.material2 = material2;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getM1JumpParams() {
		return m1JumpParams;
	}

	public void setM1JumpParams(String m1JumpParams) {
		this.m1JumpParams = m1JumpParams;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
}
