/*
 * Stores a WeaponWorkshopCrystalTransactionManager as per-level base prices, a repeat-buy ratio,
 * per-level bought counts, per-level next-buy prices and a crystal account. toEntity builds the
 * manager from the base prices, the ratio and the account balance, and then sets the two remaining
 * per-level maps. Every map is keyed by an int level.
 */
package com.mimetia.h5g.ww.dto;

import com.mimetia.h5g.ww.aggr.WeaponWorkshopCrystalTransactionManager;

import java.util.Map;

public class WeaponWorkshopCrystalTransactionManagerDTO {

	private Map<Integer, Long> levelPrice;
	private double repeatBuyRatio;
	private Map<Integer, Integer> levelBoughtCount;
	private AccountDTO crystalAccount;
	private Map<Integer, Long> levelNextBuyPrice;

	public WeaponWorkshopCrystalTransactionManager toEntity() {
		// A null crystalAccount throws NullPointerException here. The balance is cast to long, so
		// a fractional value is cut toward zero: 12.9 becomes 12.
		WeaponWorkshopCrystalTransactionManager manager = new WeaponWorkshopCrystalTransactionManager(levelPrice,
				repeatBuyRatio, (long) crystalAccount.getBalance());
		// The bought counts and next-buy prices are set from the stored maps as they are. toEntity
		// does not work them out from the base prices and ratio.
		manager.setLevelBoughtCount(levelBoughtCount);
		manager.setLevelNextBuyPrice(levelNextBuyPrice);
		return manager;

	}

	public Map<Integer, Long> getLevelPrice() {
		return levelPrice;
	}

	public void setLevelPrice(Map<Integer, Long> levelPrice) {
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

	public AccountDTO getCrystalAccount() {
		return crystalAccount;
	}

	public void setCrystalAccount(AccountDTO crystalAccount) {
		this.crystalAccount = crystalAccount;
	}

	public Map<Integer, Long> getLevelNextBuyPrice() {
		return levelNextBuyPrice;
	}

	public void setLevelNextBuyPrice(Map<Integer, Long> levelNextBuyPrice) {
		this.levelNextBuyPrice = levelNextBuyPrice;
	}
}
