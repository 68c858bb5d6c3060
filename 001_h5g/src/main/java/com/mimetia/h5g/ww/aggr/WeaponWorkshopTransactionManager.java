/*
 * Holds a research-fund balance and prices weapon purchases by level, raising a level's price by
 * repeatBuyRatio after each purchase. getPriceForLevel caches each level's current price in
 * levelNextBuyPrice and derives it from the base price and purchase count when it is absent.
 * updateNextBuy picks the level that buyWeapon buys, using the owned level and the balance.
 * buyWeapon calls updateNextBuy again after each successful purchase, and a sale refunds the
 * level's base price.
 */
package com.mimetia.h5g.ww.aggr;

import com.mimetia.dml.accounting.big.BigAccount;
import com.mimetia.dml.accounting.big.BigAccountingRecord;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WeaponWorkshopTransactionManager {

	public static final String CURRENCY = "researchFund";
	
	private Map<Integer,String> levelPrice;
	private int level;
	private int buyLevelReduction;
	private int lowestBuyLevelReduction;
	private double repeatBuyRatio;
	private int nextBuyLevel;
	private Map<Integer,Integer> levelBoughtCount;
	private BigAccount researchFundAccount;
	private Map<Integer,String> levelNextBuyPrice;

	public WeaponWorkshopTransactionManager(Map<Integer,String> levelPrice, double repeatBuyRatio,int buyLevelReduction,int lowestBuyLevelReduction,String researchFund){
		this.levelPrice = levelPrice;
		this.repeatBuyRatio = repeatBuyRatio;
		levelBoughtCount = new HashMap<>();
		this.buyLevelReduction = buyLevelReduction;
		this.lowestBuyLevelReduction = lowestBuyLevelReduction;
		// Amounts travel as decimal strings handed to BigAccount.
		researchFundAccount = new BigAccount("",CURRENCY,"balance",researchFund);
		levelNextBuyPrice = new HashMap<>();
	}

	/**
	 * The start level is level minus buyLevelReduction, and a result of 1 or less gives 1. It is
	 * kept if the balance exceeds five times its price or falls below the price of the floor
	 * level. Otherwise the code finds the highest affordable level above the floor and picks a
	 * random level between the floor and it. It then walks down from the start level to the first
	 * level priced below that random level. With level 20, reduction 3 and lowest reduction 8, the
	 * start is 17 and the floor is 12.
	 */
	public void updateNextBuy(){
		int buyLevel = level - buyLevelReduction;
		if(buyLevel <= 1){
			nextBuyLevel = 1;
			return;
		}
		String benchmarkPrice = new BigDecimal(getPriceForLevel(buyLevel)).multiply(new BigDecimal(5)).toPlainString();
		if(researchFundAccount.balanceMoreThan(benchmarkPrice)){
			nextBuyLevel = buyLevel;
			return;
		}
		int lowestLevel = Math.max(1, level - lowestBuyLevelReduction);
		String lowestLevelBuyPrice = getPriceForLevel(lowestLevel);
		if(researchFundAccount.balanceLessThan(lowestLevelBuyPrice)){
			nextBuyLevel = buyLevel;
			return;
		}
		while(buyLevel > lowestLevel){//找到balance>=buyPrice的最高等级
			String buyLevelPrice = getPriceForLevel(buyLevel);
			if(researchFundAccount.balanceMoreThanOrEquals(buyLevelPrice)){
				break;
			}
			buyLevel--;
		}
		Random random = new Random();
		int randomLevel = random.nextInt(buyLevel - lowestLevel + 1) + lowestLevel;
		String randomPrice = getPriceForLevel(randomLevel);
		int targetLevel = level - buyLevelReduction;
		while(targetLevel > randomLevel){
			if(new BigDecimal(getPriceForLevel(targetLevel)).compareTo(new BigDecimal(randomPrice)) == -1){
				nextBuyLevel = targetLevel;
				return;
			}
			targetLevel--;
		}
		nextBuyLevel = targetLevel;
	}
	
	/**
	 * An uncached price is the base price times ratio^purchases, cut to its integer part, so base
	 * 100, ratio 1.5 and two purchases give 225. Levels absent from the table price at
	 * Long.MAX_VALUE and are not cached.
	 */
	private String getPriceForLevel(int level){
		String price = levelNextBuyPrice.get(level);//缓存的下次买价，为null时按基础价格和购买次数计算
		if(null == price){
			price = levelPrice.get(level);
			Integer boughtCount = levelBoughtCount.get(level);
			if(boughtCount == null){
				boughtCount = 0;
			}
			if(null != price){
				price = new BigDecimal(price).multiply(new BigDecimal(Math.pow(repeatBuyRatio, boughtCount))).toPlainString();
				int i = price.indexOf(".");
				if(i != -1){//把小数点后面去掉
					price = price.substring(0, i);
				}
				levelNextBuyPrice.put(level, price);
				return price;
			}else{
				return String.valueOf(Long.MAX_VALUE);
			}
		}else{
			return price;
		}
	}

	public void updateByPutWeapon(int slotLevel) {
		if(slotLevel > level){
			level = slotLevel;
		}
	}

	/**
	 * A null record from withdraw counts as a failed purchase and returns 0 with nothing changed.
	 * On success the count rises and the paid price times the ratio is cached, so 225 at 1.5
	 * becomes 337. The level may rise, and the next purchase is chosen again.
	 */
	public int buyWeapon() {
		String price = getPriceForLevel(nextBuyLevel);
		BigAccountingRecord ar = researchFundAccount.withdraw(price, null, 0L);
		if(ar == null){//交易失败
			return 0;
		}
		int boughtLevel = nextBuyLevel;
		Integer boughtCount = levelBoughtCount.get(boughtLevel);
		if(boughtCount == null){
			boughtCount = 0;
		}
		levelBoughtCount.put(boughtLevel, ++boughtCount);
		String nextBuyPrice = new BigDecimal(price).multiply(new BigDecimal(repeatBuyRatio)).toPlainString();
		int i = nextBuyPrice.indexOf(".");
		if(i != -1){//把小数点后面去掉
			nextBuyPrice = nextBuyPrice.substring(0, i);
		}
		levelNextBuyPrice.put(boughtLevel, nextBuyPrice);
		if(boughtLevel > level){
			level = boughtLevel;
		}
		updateNextBuy();
		return boughtLevel;
	}
	
	/**
	 * Applies the same price update as buyWeapon but leaves level and nextBuyLevel unchanged.
	 */
	public boolean purchaseCommodityWeapon(int wLevel) {
		String price = getPriceForLevel(wLevel);
		BigAccountingRecord ar = researchFundAccount.withdraw(String.valueOf(price), null, 0L);
		if(ar == null){//交易失败
			return false;
		}
		Integer boughtCount = levelBoughtCount.get(wLevel);
		if(boughtCount == null){
			boughtCount = 0;
		}
		levelBoughtCount.put(wLevel, ++boughtCount);
		String nextBuyPrice = new BigDecimal(price).multiply(new BigDecimal(repeatBuyRatio)).toPlainString();
		int i = nextBuyPrice.indexOf(".");
		if(i != -1){//把小数点后面去掉
			nextBuyPrice = nextBuyPrice.substring(0, i);
		}
		levelNextBuyPrice.put(wLevel, nextBuyPrice);
		return true;
	}
	
	/**
	 * Refunds the base table price whatever the number of purchases; an unknown level refunds
	 * nothing and returns "0".
	 */
	public String sellWeapon(int slotLevel) {
		String boughtPrice = levelPrice.get(slotLevel);
		if(boughtPrice == null){
			return "0";
		}
		researchFundAccount.deposit(boughtPrice.toString(), null, 0L);
		return boughtPrice;
	}
	
	/**
	 * A null deposit record gives "0"; otherwise the recorded amount is returned.
	 */
	public String addFund(String amount){
		BigAccountingRecord accountingRecord = researchFundAccount.deposit(amount, null, 0L);
		if(null == accountingRecord){
			return "0";
		}
		return accountingRecord.getAccountingAmount();
	}
	
	public String getNextBuyPriceByLevel(int level){
		return getPriceForLevel(level);
	}
	
	public int getNextBuyLevel() {
		return nextBuyLevel;
	}

	public String getNextBuyPrice() {
		return getPriceForLevel(nextBuyLevel);
	}

	public long getFundAccountingNo() {
		return researchFundAccount.getAccountingNo();
	}

	public String getFundBalance() {
		return researchFundAccount.getBalance();
	}

	/**
	 * A level never bought throws NullPointerException when its missing count is unboxed.
	 */
	public int getLevelBoughtCount(int boughtLevel) {
		return levelBoughtCount.get(boughtLevel);
	}

	public int getLevel() {
		return level;
	}
	
	//当传入的level>自己的level时更新level并返回true,否则返回false(不更新level)
	public boolean updateLevel(int level){
		if(this.level < level){
			this.level = level;
			return true;
		}
		return false;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setBuyLevelReduction(int buyLevelReduction) {
		this.buyLevelReduction = buyLevelReduction;
	}

	public void setRepeatBuyRatio(double repeatBuyRatio) {
		this.repeatBuyRatio = repeatBuyRatio;
	}

	public void setLowestBuyLevelReduction(int lowestBuyLevelReduction) {
		this.lowestBuyLevelReduction = lowestBuyLevelReduction;
	}

	public void setNextBuyLevel(int nextBuyLevel) {
		this.nextBuyLevel = nextBuyLevel;
	}

	public void setLevelBoughtCount(Map<Integer, Integer> levelBoughtCount) {
		this.levelBoughtCount = levelBoughtCount;
	}

	public void setResearchFund(String fund) {
		this.researchFundAccount.setBalance(fund);
	}

	public void setLevelNextBuyPrice(Map<Integer, String> levelNextBuyPrice) {
		this.levelNextBuyPrice = levelNextBuyPrice;
	}
	
	public int getBuyLevelReduction() {
		return buyLevelReduction;
	}
	
	public Map<Integer, String> getLevelPrice() {
		return new HashMap<>(levelPrice);
	}
	
	public int getLowestBuyLevelReduction() {
		return lowestBuyLevelReduction;
	}
	
	public double getRepeatBuyRatio() {
		return repeatBuyRatio;
	}
	
	/**
	 * Unlike getLevelPrice, this getter and the next return the live maps.
	 */
	public Map<Integer, String> getLevelNextBuyPrice() {
		return levelNextBuyPrice;
	}

	public Map<Integer, Integer> getLevelBoughtCount() {
		return levelBoughtCount;
	}
}
