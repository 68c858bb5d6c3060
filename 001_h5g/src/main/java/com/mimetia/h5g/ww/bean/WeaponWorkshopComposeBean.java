/*
 * Carries the outcome of a compose action on the workshop panel: the compose type, level, fund
 * balance, total interest, next level weapon, the slots it changed and any weapon acquired.
 * WeaponWorkshopBean.toComposeBean fills all of these except incentive, newWeaponIncentive and
 * filledFreeSlot, which it leaves null.
 */
package com.mimetia.h5g.ww.bean;

import java.util.List;

public class WeaponWorkshopComposeBean {

	public WeaponWorkshopComposeBean() {

	}

	private ComposeType type;

	private int level;

	// research funds
	private String researchFund;

	// 累计利益
	private long totalInterest;

	// 下一层级 武器
	private LevelWeaponBean nextLevelWeapon;

	/**
	 * When built by toComposeBean, this holds the from slot first and then the to slot. The to
	 * entry can be null if that index had no occupied slot.
	 */
	private List<LevelCompositePanelSlotBean> updatedSlots;

	/**
	 * When built by toComposeBean, this stays null rather than empty if no composed weapon was
	 * passed, and otherwise holds exactly one item.
	 */
	private List<AcquiredItemBean> acquiredItems;

	private IncentiveBean incentive;

	private IncentiveBean newWeaponIncentive;

	/**
	 * Not set by toComposeBean, so it stays null unless a setter is called.
	 */
	private LevelCompositePanelSlotBean filledFreeSlot;

	public ComposeType getType() {
		return type;
	}

	public void setType(ComposeType type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getResearchFund() {
		return researchFund;
	}

	public void setResearchFund(String researchFund) {
		this.researchFund = researchFund;
	}

	public long getTotalInterest() {
		return totalInterest;
	}

	public void setTotalInterest(long totalInterest) {
		this.totalInterest = totalInterest;
	}

	public LevelWeaponBean getNextLevelWeapon() {
		return nextLevelWeapon;
	}

	public void setNextLevelWeapon(LevelWeaponBean nextLevelWeapon) {
		this.nextLevelWeapon = nextLevelWeapon;
	}

	public List<LevelCompositePanelSlotBean> getUpdatedSlots() {
		return updatedSlots;
	}

	public void setUpdatedSlots(List<LevelCompositePanelSlotBean> updatedSlots) {
		this.updatedSlots = updatedSlots;
	}

	public List<AcquiredItemBean> getAcquiredItems() {
		return acquiredItems;
	}

	public void setAcquiredItems(List<AcquiredItemBean> acquiredItems) {
		this.acquiredItems = acquiredItems;
	}

	public IncentiveBean getIncentive() {
		return incentive;
	}

	public void setIncentive(IncentiveBean incentive) {
		this.incentive = incentive;
	}

	public IncentiveBean getNewWeaponIncentive() {
		return newWeaponIncentive;
	}

	public void setNewWeaponIncentive(IncentiveBean newWeaponIncentive) {
		this.newWeaponIncentive = newWeaponIncentive;
	}

	public LevelCompositePanelSlotBean getFilledFreeSlot() {
		return filledFreeSlot;
	}

	public void setFilledFreeSlot(LevelCompositePanelSlotBean filledFreeSlot) {
		this.filledFreeSlot = filledFreeSlot;
	}
}
