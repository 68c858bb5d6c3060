/*
 * Mutable holder for two gift slots, each with a RewardVo, a price and a status, plus a combined
 * price and status.
 */
package com.mimetia.h5g.nl.vo;

import com.mimetia.h5g.vo.RewardVo;

public class NeoLoginGiftPVO {
	private RewardVo gift1;
	private int price1;
	private int status1;
	private RewardVo gift2;
	private int price2;
	private int status2;
	/**
	 * sumPrice and sumStatus are set independently of price1, price2, status1 and status2; nothing
	 * here computes one from the others.
	 */
	private int sumPrice;
	private int sumStatus;
	
	public NeoLoginGiftPVO(){
		
	}

	/**
	 * Arguments are stored in declaration order; the no-argument constructor instead leaves both
	 * gifts null and every int 0.
	 */
	public NeoLoginGiftPVO(RewardVo gift1, int price1, int status1, RewardVo gift2, int price2, int status2,
			int sumPrice, int sumStatus) {
		this.gift1 = gift1;
		this.price1 = price1;
		this.status1 = status1;
		this.gift2 = gift2;
		this.price2 = price2;
		this.status2 = status2;
		this.sumPrice = sumPrice;
		this.sumStatus = sumStatus;
	}

	public RewardVo getGift1() {
		return gift1;
	}

	public void setGift1(RewardVo gift1) {
		this.gift1 = gift1;
	}

	public int getPrice1() {
		return price1;
	}

	public void setPrice1(int price1) {
		this.price1 = price1;
	}

	public int getStatus1() {
		return status1;
	}

	public void setStatus1(int status1) {
		this.status1 = status1;
	}

	public RewardVo getGift2() {
		return gift2;
	}

	public void setGift2(RewardVo gift2) {
		this.gift2 = gift2;
	}

	public int getPrice2() {
		return price2;
	}

	public void setPrice2(int price2) {
		this.price2 = price2;
	}

	public int getStatus2() {
		return status2;
	}

	public void setStatus2(int status2) {
		this.status2 = status2;
	}

	public int getSumPrice() {
		return sumPrice;
	}

	public void setSumPrice(int sumPrice) {
		this.sumPrice = sumPrice;
	}

	public int getSumStatus() {
		return sumStatus;
	}

	public void setSumStatus(int sumStatus) {
		this.sumStatus = sumStatus;
	}

}
