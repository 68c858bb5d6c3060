/*
 * Runtime form of one rank step, built by copying scalar fields from a RankAggrTemp row. The
 * constructor fills costs, counts, item type, id and amount, names and pictures, but leaves the
 * two weight maps empty and item1 and item2 null, so those are filled afterwards through their
 * setters. pid and the template's raw change and weight strings are not carried over.
 */
package com.mimetia.h5g.rud.info;

import com.mimetia.h5g.vo.RewardVo;

import java.util.HashMap;
import java.util.Map;

public class RankAggrInfo {
	private int id;
	private int lv;
	private int normalCost;
	private int protectCost;
	/**
	 * Both weight maps start as empty HashMaps; getNormalWeight and getProtectWeight hand out the
	 * live map, so callers that put entries change this object directly.
	 */
	private Map<Integer, Integer> normalWeight = new HashMap<Integer, Integer>();//普通进阶的权重
	private Map<Integer, Integer> protectWeight = new HashMap<Integer, Integer>();//保底进阶的权重
	
	/**
	 * item1 and item2 are not set by either constructor and stay null until setItem1 or setItem2
	 * is called, while item1Type, item1Id, item1Amount and their item2 counterparts hold the raw
	 * values copied from the template.
	 */
	private RewardVo item1;//第一件物品（减去消费券本体）
	private int item1Times;//需要孵化的次数
	private RewardVo item2;//第二件物品（双倍兑换物品）
	
	
	private int item1Type;
	private int item1Id;
	private int item1Amount;
	private int item2Type;
	private int item2Id;
	private int item2Amount;
	private String name1;
	private String name2;
	private String pic1;
	private String pic2;
	private int protectTimes;//累计保底次数


	/**
	 * Leaves every int at 0, every String and RewardVo null, and both weight maps empty.
	 */
	public RankAggrInfo() {
		super();
	}

	/**
	 * Copies field by field; a null rankAggrTemp fails with a NullPointerException on the first
	 * getter call.
	 */
	public RankAggrInfo(RankAggrTemp rankAggrTemp) {
		super();
		this.id = rankAggrTemp.getId();
		this.lv = rankAggrTemp.getLv();
		this.normalCost = rankAggrTemp.getNormalCost();
		this.protectCost = rankAggrTemp.getProtectCost();
		this.item1Times = rankAggrTemp.getItem1Times();
		this.item1Type = rankAggrTemp.getItem1Type();
		this.item1Id = rankAggrTemp.getItem1Id();
		this.item1Amount = rankAggrTemp.getItem1Amount();
		this.item2Type = rankAggrTemp.getItem2Type();
		this.item2Id = rankAggrTemp.getItem2Id();
		this.item2Amount = rankAggrTemp.getItem2Amount();
		this.name1 = rankAggrTemp.getName1();
		this.name2 = rankAggrTemp.getName2();
		this.pic1 = rankAggrTemp.getPic1();
		this.pic2 = rankAggrTemp.getPic2();
		this.protectTimes = rankAggrTemp.getProtectTimes();
	}
	

	public int getProtectTimes() {
		return protectTimes;
	}

	public void setProtectTimes(int protectTimes) {
		this.protectTimes = protectTimes;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLv() {
		return lv;
	}

	public void setLv(int lv) {
		this.lv = lv;
	}

	public int getNormalCost() {
		return normalCost;
	}

	public void setNormalCost(int normalCost) {
		this.normalCost = normalCost;
	}

	public int getProtectCost() {
		return protectCost;
	}

	public void setProtectCost(int protectCost) {
		this.protectCost = protectCost;
	}

	public Map<Integer, Integer> getNormalWeight() {
		return normalWeight;
	}

	/**
	 * Replaces the map reference rather than copying entries, so later changes to the passed map
	 * show through here; passing null makes getNormalWeight return null.
	 */
	public void setNormalWeight(Map<Integer, Integer> normalWeight) {
		this.normalWeight = normalWeight;
	}

	public Map<Integer, Integer> getProtectWeight() {
		return protectWeight;
	}

	/**
	 * Same reference behaviour as setNormalWeight.
	 */
	public void setProtectWeight(Map<Integer, Integer> protectWeight) {
		this.protectWeight = protectWeight;
	}

	public RewardVo getItem1() {
		return item1;
	}

	public void setItem1(RewardVo item1) {
		this.item1 = item1;
	}

	public int getItem1Times() {
		return item1Times;
	}

	public void setItem1Times(int item1Times) {
		this.item1Times = item1Times;
	}

	public RewardVo getItem2() {
		return item2;
	}

	public void setItem2(RewardVo item2) {
		this.item2 = item2;
	}

	public int getItem1Type() {
		return item1Type;
	}

	public void setItem1Type(int item1Type) {
		this.item1Type = item1Type;
	}

	public int getItem1Id() {
		return item1Id;
	}

	public void setItem1Id(int item1Id) {
		this.item1Id = item1Id;
	}

	public int getItem1Amount() {
		return item1Amount;
	}

	public void setItem1Amount(int item1Amount) {
		this.item1Amount = item1Amount;
	}

	public int getItem2Type() {
		return item2Type;
	}

	public void setItem2Type(int item2Type) {
		this.item2Type = item2Type;
	}

	public int getItem2Id() {
		return item2Id;
	}

	public void setItem2Id(int item2Id) {
		this.item2Id = item2Id;
	}

	public int getItem2Amount() {
		return item2Amount;
	}

	public void setItem2Amount(int item2Amount) {
		this.item2Amount = item2Amount;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}
	
}
