/*
 * Carries the result of buying a weapon: the fund balance, total interest, workshop level, the
 * slot that received the weapon and the next weapon offered for purchase.
 * WeaponWorkshopBean.toBoughtBean fills every field.
 */
package com.mimetia.h5g.ww.bean;

public class WeaponWorkshopBoughtBean {

	// research funds
	private String researchFund;

	private long totalInterest;

	private int level;

	// bought weapon
	private LevelCompositePanelSlotBean boughtWeaponSlot;

	// next wp to buy
	private NextBuyWeaponBean nextBuyWeapon;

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

	public NextBuyWeaponBean getNextBuyWeapon() {
		return nextBuyWeapon;
	}

	public void setNextBuyWeapon(NextBuyWeaponBean nextBuyWeapon) {
		this.nextBuyWeapon = nextBuyWeapon;
	}

	public LevelCompositePanelSlotBean getBoughtWeaponSlot() {
		return boughtWeaponSlot;
	}

	public void setBoughtWeaponSlot(LevelCompositePanelSlotBean boughtWeaponSlot) {
		this.boughtWeaponSlot = boughtWeaponSlot;
	}


}
