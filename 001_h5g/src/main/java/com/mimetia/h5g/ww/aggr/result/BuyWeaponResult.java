/*
 * Describes the outcome of buying a weapon, built through one of three factories that each set a
 * single outcome flag: success, fundNotEnough or panelFull. The fund-short result carries the
 * balance, the workshop level and an optional incentive opportunity, which getFundIncentiveBean
 * turns into a response bean. The success result carries the bought slot and level, harvest
 * timing, interest figures and the next purchase's level and price. Fields a factory does not set
 * keep their Java defaults.
 */
package com.mimetia.h5g.ww.aggr.result;

import com.mimetia.h5g.ww.aggr.FundIncentiveOpportunity;
import com.mimetia.h5g.ww.bean.FundOrderRewardsBean;
import com.mimetia.h5g.ww.bean.IncentiveBean;

public class BuyWeaponResult {
	private boolean success;
	private boolean fundNotEnough;
	private boolean panelFull;
	private long globalId;
	private int level;
	private long startTimeForHarvest;
	private long accountingNo;
	private String balance;
	private int boughtIndex;
	private int boughtLevel;
	
	private int levelBoughtCount;
	private int nextBuyLevel;
	private String nextBuyPrice;
	
	private long interest;
	private long totalInterest;
	private long totalInterestNoBuff;
	private int todayInterestActionLeft;
	
	private FundIncentiveOpportunity fundIncentiveOpportunity;
	private int workShopLevel;
	private String addedResearchFundAmount;
	
	/**
	 * globalId is a Long copied into a long field, so a null argument throws NullPointerException
	 * on unboxing; the same holds in success.
	 */
	public static BuyWeaponResult unsuccessByFundNotEnough(Long globalId
			,long startTimeForHarvest
			,long accountingNo,String balance
			,FundIncentiveOpportunity fundIncentiveOpportunity
			,int workShopLevel
			,String addedResearchFundAmount){
		BuyWeaponResult result = new BuyWeaponResult();
		result.globalId = globalId;
		result.fundNotEnough = true;
		result.startTimeForHarvest = startTimeForHarvest;
		result.accountingNo = accountingNo;
		result.balance = balance;
		result.fundIncentiveOpportunity = fundIncentiveOpportunity;
		result.workShopLevel = workShopLevel;
		result.addedResearchFundAmount = addedResearchFundAmount;
		return result;
	}
	/**
	 * Sets only panelFull, so every other field, including balance and globalId, stays at null or
	 * zero.
	 */
	public static BuyWeaponResult unsuccessByPanelFull(){
		BuyWeaponResult result = new BuyWeaponResult();
		result.panelFull = true;
		return result;
	}
	/**
	 * The fund incentive opportunity and workShopLevel are never set here, so on a success
	 * getFundIncentiveBean returns null and getWorkShopLevel returns 0.
	 */
	public static BuyWeaponResult success(Long globalId
			,int level
			,long startTimeForHarvest
			,long accountingNo,String balance,int boughtIndex,int boughtLevel
			,int levelBoughtCount,int nextBuyLevel,String nextBuyPrice
			,long interest,long totalInterest,long totalInterestNoBuff,int todayInterestActionLeft,String addedResearchFundAmount){
		BuyWeaponResult result = new BuyWeaponResult();
		result.success =true;
		result.globalId = globalId;
		result.level = level;
		result.startTimeForHarvest = startTimeForHarvest;
		result.accountingNo = accountingNo;
		result.balance = balance;
		result.boughtIndex = boughtIndex;
		result.boughtLevel = boughtLevel;
		
		result.levelBoughtCount = levelBoughtCount;
		result.nextBuyLevel = nextBuyLevel;
		result.nextBuyPrice = nextBuyPrice;
		
		result.interest = interest;
		result.totalInterest = totalInterest;
		result.totalInterestNoBuff = totalInterestNoBuff;
		result.todayInterestActionLeft = todayInterestActionLeft;
		result.addedResearchFundAmount = addedResearchFundAmount;
		return result;
	}
	
	/**
	 * Builds a new IncentiveBean on each call from the stored opportunity. It takes the order id,
	 * uses the action type's enum constant name as the type, and wraps the fund amount in a
	 * FundOrderRewardsBean. Returns null when no opportunity was set, as for every success and
	 * panel-full result.
	 */
	public IncentiveBean getFundIncentiveBean() {
		if(null != fundIncentiveOpportunity){
			IncentiveBean incentiveBean = new IncentiveBean();
			incentiveBean.setOrderId(fundIncentiveOpportunity.getIncentiveOrderId());
			incentiveBean.setType(fundIncentiveOpportunity.getActionType().name());
			incentiveBean.setOrderRewards(new FundOrderRewardsBean(fundIncentiveOpportunity.getFundAmount()));
			return incentiveBean;
		}
		return null;
	}
	public boolean isSuccess() {
		return success;
	}
	public boolean isFundNotEnough() {
		return fundNotEnough;
	}
	public boolean isPanelFull() {
		return panelFull;
	}
	public long getGlobalId() {
		return globalId;
	}
	public int getLevel() {
		return level;
	}
	public long getStartTimeForHarvest() {
		return startTimeForHarvest;
	}
	public long getAccountingNo() {
		return accountingNo;
	}
	public String getBalance() {
		return balance;
	}
	public int getBoughtIndex() {
		return boughtIndex;
	}
	public int getBoughtLevel() {
		return boughtLevel;
	}
	public int getLevelBoughtCount() {
		return levelBoughtCount;
	}
	public int getNextBuyLevel() {
		return nextBuyLevel;
	}
	public String getNextBuyPrice() {
		return nextBuyPrice;
	}
	public long getInterest() {
		return interest;
	}
	public long getTotalInterest() {
		return totalInterest;
	}
	public long getTotalInterestNoBuff() {
		return totalInterestNoBuff;
	}
	public int getTodayInterestActionLeft() {
		return todayInterestActionLeft;
	}
	public FundIncentiveOpportunity getFundIncentiveOpportunity() {
		return fundIncentiveOpportunity;
	}

	public int getWorkShopLevel() {
		return workShopLevel;
	}

	public String getAddedResearchFundAmount() {
		return addedResearchFundAmount;
	}
}
