/*
 * Holds the outcome of a hunting-ground mall purchase: the order and trade ids, the currency, the
 * rewards granted, two lists of item locators and an optional error. A non-null error marks the
 * order as failed, and isFailure reports exactly that. Either item list can be turned into JSON
 * text, and an empty string stands for no items.
 */
package com.mimetia.h5g.hgm.vo;

import com.google.gson.Gson;
import com.mimetia.h5g.hgm.aggr.HuntingGroundMallError;
import com.mimetia.h5g.smo.members.Currency;
import com.mimetia.h5g.template.aggr.bean.UniformItemLocator;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

public class HuntingGroundMallOrderVo {
	/**
	 * One Gson instance shared by every order and used only by the two serializer methods.
	 */
	private static final Gson JSON = new Gson();

	private String orderId;
	private String orderType;
	private String tradeOrderId;
	private Currency currency;
	/**
	 * The lists start empty rather than null, so the getters return a usable list until a setter
	 * replaces it, possibly with null.
	 */
	private List<RewardVo> rewards = new ArrayList<>();
	private List<UniformItemLocator> normalItems = new ArrayList<>();
	private List<UniformItemLocator> randomItems = new ArrayList<>();
	private HuntingGroundMallError failureMessage;

	/**
	 * Failure depends only on failureMessage; the ids and lists play no part.
	 */
	public boolean isFailure() {
		if (failureMessage != null) return true;
		return false;
	}
	
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getTradeOrderId() {
		return tradeOrderId;
	}

	public void setTradeOrderId(String tradeOrderId) {
		this.tradeOrderId = tradeOrderId;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public List<RewardVo> getRewards() {
		return rewards;
	}

	public void setRewards(List<RewardVo> rewards) {
		this.rewards = rewards;
	}

	public List<UniformItemLocator> getNormalItems() {
		return normalItems;
	}

	public void setNormalItems(List<UniformItemLocator> normalItems) {
		this.normalItems = normalItems;
	}

	public List<UniformItemLocator> getRandomItems() {
		return randomItems;
	}

	public void setRandomItems(List<UniformItemLocator> randomItems) {
		this.randomItems = randomItems;
	}

	public HuntingGroundMallError getFailureMessage() {
		return failureMessage;
	}

	public void setFailureMessage(HuntingGroundMallError failureMessage) {
		this.failureMessage = failureMessage;
	}
	
	/**
	 * A null list and an empty list both give "", not "[]"; a list with entries gives its Gson
	 * JSON array.
	 */
	public String normalItemsToString() {
		if (normalItems == null || normalItems.isEmpty()) {
			return "";
		}
		return JSON.toJson(normalItems);
	}
	
	/**
	 * Same rule as normalItemsToString, applied to randomItems.
	 */
	public String randomItemsToString() {
		if (randomItems == null || randomItems.isEmpty()) {
			return "";
		}
		return JSON.toJson(randomItems);
	}
}
