/*
 * Plain, mutable data holder for a second kind of draw view. Beyond the fields it shares in shape
 * with LuckDraw1Vo, it adds: two reward lists, two material rewards, each with a held count and a
 * required count, a product reward, a remaining count, a shop id, a property-detail bean and an
 * end time. Every getter returns its field unchanged and every setter overwrites it, with no
 * checks. Callers fill it field by field and read it back; no field depends on another in this
 * code.
 */
package com.mimetia.h5g.ld.vo;

import com.mimetia.h5g.ld.aggr.CumulativeReward;
import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.vo.RewardVoParm;
import com.mimetia.h5g.ww.bean.PropArchiveBean;

import java.util.ArrayList;
import java.util.List;

public class LuckDraw2Vo {
	
	private String jumpParams;
	
	private String m1JumpParams;
	
	private int luckValue;
	
	private int maxLuckValue;
	
	/**
	 * Starts as an empty ArrayList, so getPoolRewards is non-null until setPoolRewards replaces
	 * it. The setter keeps the caller's list reference rather than a copy, and accepts null.
	 */
	private List<RewardVoParm> poolRewards = new ArrayList<>();
	
	/**
	 * Same rule as poolRewards: an empty list by default, and the caller's own list once set,
	 * possibly null.
	 */
	private List<CumulativeReward> cumulativeRewards = new ArrayList<>();
	
	private int counts;
	
	private int cumulative;
	
	private int exchangeType;
	
	private int exchangeRate;
	
	private int button;
	
	/**
	 * Object fields such as material1, material2, product and propArchiveBean start as null.
	 * Unlike the two lists, their getters return null until a setter is called.
	 */
	private RewardVo material1;
	
	/**
	 * The count fields default to 0. Nothing here compares a held count with its required count,
	 * so any such check belongs to the code that fills or reads this object.
	 */
	private int materialNum1;
	
	private int materialReqNum1;
	
	private RewardVo material2;
	
	private int materialNum2;
	
	private int materialReqNum2;
	
	private RewardVo product;
	
	private int hide;
	
	private int left;
	
	private int shopId;
	/**
	 * 道具属性详情
	 */
	private PropArchiveBean propArchiveBean;
	
	/** 结束时间 */
	private long endTime;
	
	/**
	 * endTime is a long while the other numeric fields are int, so values beyond the int range fit
	 * only here.
	 */
	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public PropArchiveBean getPropArchiveBean() {
		return propArchiveBean;
	}

	public void setPropArchiveBean(PropArchiveBean propArchiveBean) {
		this.propArchiveBean = propArchiveBean;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getHide() {
		return hide;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

	public String getJumpParams() {
		return jumpParams;
	}

	public void setJumpParams(String jumpParams) {
		this.jumpParams = jumpParams;
	}

	public String getM1JumpParams() {
		return m1JumpParams;
	}

	public void setM1JumpParams(String m1JumpParams) {
		this.m1JumpParams = m1JumpParams;
	}

	public int getLuckValue() {
		return luckValue;
	}

	public void setLuckValue(int luckValue) {
		this.luckValue = luckValue;
	}

	public int getMaxLuckValue() {
		return maxLuckValue;
	}

	public void setMaxLuckValue(int maxLuckValue) {
		this.maxLuckValue = maxLuckValue;
	}

	public List<RewardVoParm> getPoolRewards() {
		return poolRewards;
	}

	public void setPoolRewards(List<RewardVoParm> poolRewards) {
		this.poolRewards = poolRewards;
	}

	public List<CumulativeReward> getCumulativeRewards() {
		return cumulativeRewards;
	}

	public void setCumulativeRewards(List<CumulativeReward> cumulativeRewards) {
		this.cumulativeRewards = cumulativeRewards;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public int getCumulative() {
		return cumulative;
	}

	public void setCumulative(int cumulative) {
		this.cumulative = cumulative;
	}

	public int getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(int exchangeType) {
		this.exchangeType = exchangeType;
	}

	public int getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(int exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public int getButton() {
		return button;
	}

	public void setButton(int button) {
		this.button = button;
	}
	
	/**
	 * Returns the stored RewardVo reference itself, so changes made through it also change this
	 * object's material.
	 */
	public RewardVo getMaterial1() {
		return material1;
	}

	public void setMaterial1(RewardVo material1) {
		this.material1 = material1;
	}

	public int getMaterialNum1() {
		return materialNum1;
	}

	public void setMaterialNum1(int materialNum1) {
		this.materialNum1 = materialNum1;
	}

	public int getMaterialReqNum1() {
		return materialReqNum1;
	}

	public void setMaterialReqNum1(int materialReqNum1) {
		this.materialReqNum1 = materialReqNum1;
	}

	public RewardVo getMaterial2() {
		return material2;
	}

	public void setMaterial2(RewardVo material2) {
		this.material2 = material2;
	}

	public int getMaterialNum2() {
		return materialNum2;
	}

	public void setMaterialNum2(int materialNum2) {
		this.materialNum2 = materialNum2;
	}

	public int getMaterialReqNum2() {
		return materialReqNum2;
	}

	public void setMaterialReqNum2(int materialReqNum2) {
		this.materialReqNum2 = materialReqNum2;
	}

	public RewardVo getProduct() {
		return product;
	}

	public void setProduct(RewardVo product) {
		this.product = product;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

}
