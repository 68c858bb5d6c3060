/*
 * Response carrier for the double-floor draw main view. It holds the ticket count and price, the
 * luck point, the two pools as PoolItemVO lists, and shop, jump and mode settings. It has only
 * accessors and no logic.
 */
package com.mimetia.h5g.dfd.vo;

import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

public class DFDMainVO{
	 private int tickets;
	 private int price;
	 private int amout;//10*x
	 private int luckPoint;
	 private String adId;//看广告的adId
	 private RewardVo ticket;

	 /**
	  * Both pools start as empty lists, so their getters return an empty list rather than null
	  * until a setter replaces them.
	  */
	 private List<PoolItemVO> pool1 = new ArrayList<>();
	 private List<PoolItemVO> pool2 = new ArrayList<>();
	 
	 private boolean end;
	 private int shopId;
	 private String jump;
	 private int mode;//0:有奖励;1:没有奖励
	 /**
	  * The capitalised field name means its accessors are getSwapShopId and setSwapShopId, and the
	  * setter needs no this because the parameter name differs in case.
	  */
	 private int SwapShopId;//商铺id
	 
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getSwapShopId() {
		return SwapShopId;
	}

	public void setSwapShopId(int swapShopId) {
		SwapShopId = swapShopId;
	}

	public int getTickets() {
		return tickets;
	}

	public void setTickets(int tickets) {
		this.tickets = tickets;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getAmout() {
		return amout;
	}

	public void setAmout(int amout) {
		this.amout = amout;
	}

	public int getLuckPoint() {
		return luckPoint;
	}

	public void setLuckPoint(int luckPoint) {
		this.luckPoint = luckPoint;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public List<PoolItemVO> getPool1() {
		return pool1;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here.
	 */
	public void setPool1(List<PoolItemVO> pool1) {
		this.pool1 = pool1;
	}

	public List<PoolItemVO> getPool2() {
		return pool2;
	}

	public void setPool2(List<PoolItemVO> pool2) {
		this.pool2 = pool2;
	}

	public boolean isEnd() {
		return end;
	}

	public void setEnd(boolean end) {
		this.end = end;
	}

	public RewardVo getTicket() {
		return ticket;
	}

	public void setTicket(RewardVo ticket) {
		this.ticket = ticket;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getJump() {
		return jump;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	
}
