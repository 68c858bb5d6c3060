/*
 * Holds a weapon workshop transaction manager's pricing and purchase state and rebuilds the domain
 * object from it. The constructor creates the three maps but leaves researchFundAccount null.
 * toEntity reads that account's balance, so the account must be set first. Pricing, ratio and
 * reduction values and the balance go to the entity constructor; level, next buy level and the two
 * count and price maps are applied afterwards through setters.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.h5g.ww.aggr.WeaponWorkshopTransactionManager;

import java.util.HashMap;
import java.util.Map;

public class WeaponWorkshopTransactionManagerDTO {
	private Map<Integer, String> levelPrice;
	private double repeatBuyRatio;
	private Map<Integer, Integer> levelBoughtCount;
	private int buyLevelReduction;
	private int lowestBuyLevelReduction;
	private int level;
	/**
	 * The constructor does not initialise this field, and toEntity calls getBalance on it, so
	 * toEntity throws NullPointerException unless setResearchFundAccount was called first.
	 */
	private BigAccountDTO researchFundAccount;
	private int nextBuyLevel;
	/**
	 * Prices are kept as strings keyed by level, in the same form as levelPrice.
	 */
	private Map<Integer, String> levelNextBuyPrice;
	
	public WeaponWorkshopTransactionManagerDTO() {
		super();
		this.levelPrice=new HashMap<Integer, String>();
		this.levelBoughtCount=new HashMap<Integer, Integer>();
		this.levelNextBuyPrice=new HashMap<Integer, String>();
	}
	
	/**
	 * Only the account's balance reaches the entity, not the BigAccountDTO itself. Changes to the
	 * account after this call are therefore not seen by the returned entity.
	 */
	public WeaponWorkshopTransactionManager toEntity() {
		WeaponWorkshopTransactionManager e= new WeaponWorkshopTransactionManager(this.levelPrice, this.repeatBuyRatio, 
				this.buyLevelReduction, this.lowestBuyLevelReduction, this.researchFundAccount.getBalance());
		// These four values are not constructor parameters, so they must be set here after
		// construction or the entity keeps its own defaults.
		e.setLevel(this.level);
		e.setNextBuyLevel(this.nextBuyLevel);
		e.setLevelBoughtCount(this.levelBoughtCount);
		e.setLevelNextBuyPrice(this.levelNextBuyPrice);
		return e;
	}
	

	public Map<Integer, String> getLevelPrice() {
		return levelPrice;
	}
	public void setLevelPrice(Map<Integer, String> levelPrice) {
		this.levelPrice = levelPrice;
	}
	public double getRepeatBuyRatio() {
		return repeatBuyRatio;
	}
	public void setRepeatBuyRatio(double repeatBuyRatio) {
		this.repeatBuyRatio = repeatBuyRatio;
	}
	public Map<Integer, Integer> getLevelBoughtCount() {
		return levelBoughtCount;
	}
	public void setLevelBoughtCount(Map<Integer, Integer> levelBoughtCount) {
		this.levelBoughtCount = levelBoughtCount;
	}
	public int getBuyLevelReduction() {
		return buyLevelReduction;
	}
	public void setBuyLevelReduction(int buyLevelReduction) {
		this.buyLevelReduction = buyLevelReduction;
	}
	public int getLowestBuyLevelReduction() {
		return lowestBuyLevelReduction;
	}
	public void setLowestBuyLevelReduction(int lowestBuyLevelReduction) {
		this.lowestBuyLevelReduction = lowestBuyLevelReduction;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public BigAccountDTO getResearchFundAccount() {
		return researchFundAccount;
	}
	/**
	 * Must be called before toEntity, which dereferences this account.
	 */
	public void setResearchFundAccount(BigAccountDTO researchFundAccount) {
		this.researchFundAccount = researchFundAccount;
	}

	public int getNextBuyLevel() {
		return nextBuyLevel;
	}

	public void setNextBuyLevel(int nextBuyLevel) {
		this.nextBuyLevel = nextBuyLevel;
	}

	public Map<Integer, String> getLevelNextBuyPrice() {
		return levelNextBuyPrice;
	}

	public void setLevelNextBuyPrice(Map<Integer, String> levelNextBuyPrice) {
		this.levelNextBuyPrice = levelNextBuyPrice;
	}

	
}
