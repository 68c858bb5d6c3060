/*
 * Prices and records commodity weapon purchases paid from a crystal account. It keeps a base price
 * per level, a purchase count per level, and a cache of the next price per level. A price lookup
 * uses the cached next price when present; otherwise it computes base times ratio to the power of
 * the count and caches that result. A successful withdrawal increments the level's count and sets
 * its next price to ratio times the price just paid.
 */
package com.mimetia.h5g.ww.aggr;

import com.mimetia.dml.accounting.Account;
import com.mimetia.dml.accounting.AccountingRecord;

import java.util.HashMap;
import java.util.Map;

/*
 * Handles commodity weapon purchases paid with crystal.
 */
public class WeaponWorkshopCrystalTransactionManager {
	
	public static final String CURRENCY = "crystal";
	//key:level ; value:price
	private Map<Integer, Long> levelPrice;
	private double repeatBuyRatio;
	private Map<Integer, Integer> levelBuyCount;
	private Account crystalAccount;
	private Map<Integer, Long> levelNextBuyPrice;

	public WeaponWorkshopCrystalTransactionManager(Map<Integer, Long> levelPrice, double repeatBuyRatio,long crystalBalance){
		this.levelPrice = levelPrice;
		this.repeatBuyRatio = repeatBuyRatio;
		this.levelBuyCount = new HashMap<Integer, Integer>();
		this.crystalAccount = new Account("", "CURRENCY", "balance", crystalBalance);
		this.levelNextBuyPrice = new HashMap<Integer, Long>();
	}


	public boolean purchaseCommodityWeapon(int wLevel) {
		long price = getPriceForLevel(wLevel);
        // A null record from the withdrawal is treated as insufficient crystal, and no count or
        // price changes then. Example: paying 100 with ratio 1.5 sets the next price to 150, with
        // the fraction truncated by the cast.
        AccountingRecord ar = crystalAccount.withdraw(price, null, 0L);
        if (ar!=null) {
        	Integer boughtCount = levelBuyCount.get(wLevel);
			if(boughtCount==null){
				boughtCount = 0;
			}
			boughtCount++;
			levelBuyCount.put(wLevel, boughtCount);
			levelNextBuyPrice.put(wLevel, (long)(repeatBuyRatio * price));
			return true;
		} else {
			return false;
		}
	}

	//if not found in levelNextBuyPrice, calculate from levelPrice using repeat buy count
	private long getPriceForLevel(int level){
		Long price = levelNextBuyPrice.get(level);
		if(null==price){
			price = levelPrice.get(level);
			Integer boughtCount = levelBuyCount.get(level);
			if(boughtCount==null){
				boughtCount = 0;
			}
			if(null != price){
				price = (long)(price* Math.pow(repeatBuyRatio, boughtCount));
				levelNextBuyPrice.put(level, price);
				return price;
			}else{
				return Long.MAX_VALUE;
			}
		}else{
			return price;
		}
	}
	
	public void addCrystal(long amount){
		crystalAccount.deposit(amount, null, 0L);
	}

	
    /**
     * Even this read can fill the next-price cache as a side effect.
     */
    public long getNextBuyPriceByLevel(int level){
    	return getPriceForLevel(level);
    }
    
    public int getBuyCountByLevel(int level){
    	Integer buyCount = levelBuyCount.get(level);
    	if(null==buyCount){
    		buyCount = 0;
    	}
    	return buyCount;
    }
    
    public long getCrystalBalance(){
    	// The account balance is cast to long, which drops any fraction.
    	return (long)crystalAccount.getBalance();
    }
    
    public long getCrystalAccountingNo(){
    	return crystalAccount.getAccountingNo();
    }

	/**
	 * A null map is ignored. A non-null map is adopted as the same instance, so later purchases
	 * write into the caller's map.
	 */
	public void setLevelBoughtCount(Map<Integer, Integer> levelBoughtCount) {
		if(null!=levelBoughtCount){
			this.levelBuyCount = levelBoughtCount;
		}
	}

	public void setLevelNextBuyPrice(Map<Integer, Long> levelNextBuyPrice) {
		if(null!=levelNextBuyPrice){
			this.levelNextBuyPrice = levelNextBuyPrice;
		}
	}

	public Map<Integer, Long> getLevelNextBuyPrice() {
		return levelNextBuyPrice;
	}
    public double getRepeatBuyRatio(){
    	return repeatBuyRatio;
    }
	public Map<Integer, Integer> getLevelBoughtCount() {
		return levelBuyCount;
	}


	public Map<Integer, Long> getLevelPrice() {
		return levelPrice;
	}
	
	/**
	 * Parses the string as a double. Text that cannot be parsed throws NumberFormatException and
	 * leaves the balance unchanged.
	 */
	public void setCrystal(String crystal){
		crystalAccount.setBalance(Double.parseDouble(crystal));
	}
	
}
