/*
 * Configuration of one mall as a plain bean: name, shelf times, currency, optional exchange into
 * another currency at a rate, its item templates, a channel limit and a sort key. Nothing here
 * checks that onShellTime precedes offShellTime. changeMoney and moneyNum keep their values
 * whether or not exchange is true.
 */
package com.mimetia.h5g.hgm.aggr;

import java.util.ArrayList;
import java.util.List;

public class HuntingGroundMallTemplate {

	/**
	 * id
	 */
	private int id;

	/**
	 * 商城名称
	 */
	private String name;

	/**
	 * 上架时间
	 */
	private int onShellTime;

	/**
	 * 下架时间
	 */
	private int offShellTime;

	/**
	 * 货币类型
	 */
	private int moneyType;

	/**
	 * 是否支持兑换
	 */
	private boolean exchange;

	/**
	 * 兑换的货币类型
	 */
	private int changeMoney;

	/**
	 * 兑换比例
	 */
	private double moneyNum;

	/**
	 * 物品集合
	 */
	private List<HuntingGroundMallItemTemplate> items = new ArrayList<HuntingGroundMallItemTemplate>();

	/**
	 * 渠道限制
	 */
	private int channelLimit;

	/**
	 * 排序
	 */
	private int sort;
	
	public int getId() {
		return this.id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * An int whose unit and epoch are whatever the filler of this template stores.
	 */
	public int getOnShellTime() {
		return this.onShellTime;
	}
	
	public void setOnShellTime(int onShellTime) {
		this.onShellTime = onShellTime;
	}
	
	public int getOffShellTime() {
		return this.offShellTime;
	}
	
	/**
	 * Accepts any value, including one earlier than onShellTime.
	 */
	public void setOffShellTime(int offShellTime) {
		this.offShellTime = offShellTime;
	}

	public int getMoneyType() {
		return this.moneyType;
	}

	public void setMoneyType(int moneyType) {
		this.moneyType = moneyType;
	}

	/**
	 * Only a flag: the getters for changeMoney and moneyNum return their values regardless of it.
	 */
	public boolean isExchange() {
		return this.exchange;
	}

	public void setExchange(boolean exchange) {
		this.exchange = exchange;
	}

	public int getChangeMoney() {
		return this.changeMoney;
	}

	public void setChangeMoney(int changeMoney) {
		this.changeMoney = changeMoney;
	}

	/**
	 * A double rate with no range check, so zero or negative values are stored as given.
	 */
	public double getMoneyNum() {
		return this.moneyNum;
	}

	public void setMoneyNum(double moneyNum) {
		this.moneyNum = moneyNum;
	}

	/**
	 * Returns the held list itself, so changes to it change this template.
	 */
	public List<HuntingGroundMallItemTemplate> getItems() {
		return this.items;
	}
	
	/**
	 * Stores the list without copying; null replaces the empty default.
	 */
	public void setItems(List<HuntingGroundMallItemTemplate> items) {
		this.items = items;
	}

	public int getChannelLimit() {
		return this.channelLimit;
	}

	public void setChannelLimit(int channelLimit) {
		this.channelLimit = channelLimit;
	}

	/**
	 * Stored only; no ordering is applied inside this class.
	 */
	public int getSort() {
		return this.sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}
}
