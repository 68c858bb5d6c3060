/*
 * Holds one bargain activity's settings, which its annotation binds to sheet4 of
 * tpl_activity.xlsx, and picks a random cut from four weighted tiers. The controllers read
 * basicPrice and leastPrice to work out and floor the current price. They pass the rule to the
 * service's time and dailyCir checks, and return name, text and itemList to the client. random()
 * draws from the Random set through setRandom, so that setter must run before any draw.
 */
package com.mimetia.h5g.bargain.aggr;

import com.mimetia.h5g.vo.RewardVo;

import java.util.List;
import java.util.Random;

import org.struct.annotation.StructSheet;

/**
 * 砍价活动参数实体类
 */
@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet4", startOrder = 2)
public class BargainTemplate {

	private int id;

	private int type;

	private int tid;

	private String name;

	/** 开始时间字符串 */
	private String startTime;

	/** 结束时间字符串 */
	private String endTime;

	/**
	 * Starting price; getBargain subtracts the member's accumulated cut from it to get the current
	 * price.
	 */
	private int basicPrice;

	/**
	 * Floor for the current price: a computed price at or below it is replaced by this value.
	 */
	private int leastPrice;

	/**
	 * Cut amount of tier 1, picked by random() with probability weight1 over the sum of all four
	 * weights; tiers 2 to 4 pair the same way.
	 */
	private int bargain1;

	/**
	 * Relative weight, not a percentage; a tier whose weight is 0 can never be picked, because its
	 * band in random() is empty.
	 */
	private int weight1;

	private int bargain2;

	private int weight2;

	private int bargain3;

	private int weight3;

	private int bargain4;

	private int weight4;

	/** 随机数生成器 */
	private Random random;

	/** 数量 */
	public int num;

	public boolean merge;

	/** 砍价规则描述文本 */
	public String text;

	/**
	 * Passed to the service's dailyCir together with the bargain's last time, and the result is
	 * returned to the client as dailyCir.
	 */
	public boolean dailyCir;

	/** 奖励信息 */
	public List<RewardVo> itemList;

	public List<RewardVo> getItemList() {
		return itemList;
	}

	public void setItemList(List<RewardVo> itemList) {
		this.itemList = itemList;
	}

	public boolean isDailyCir() {
		return dailyCir;
	}

	public void setDailyCir(boolean dailyCir) {
		this.dailyCir = dailyCir;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getBasicPrice() {
		return basicPrice;
	}

	public void setBasicPrice(int basicPrice) {
		this.basicPrice = basicPrice;
	}

	public int getLeastPrice() {
		return leastPrice;
	}

	public void setLeastPrice(int leastPrice) {
		this.leastPrice = leastPrice;
	}

	public int getBargain1() {
		return bargain1;
	}

	public void setBargain1(int bargain1) {
		this.bargain1 = bargain1;
	}

	public int getWeight1() {
		return weight1;
	}

	public void setWeight1(int weight1) {
		this.weight1 = weight1;
	}

	public int getBargain2() {
		return bargain2;
	}

	public void setBargain2(int bargain2) {
		this.bargain2 = bargain2;
	}

	public int getWeight2() {
		return weight2;
	}

	public void setWeight2(int weight2) {
		this.weight2 = weight2;
	}

	public int getBargain3() {
		return bargain3;
	}

	public void setBargain3(int bargain3) {
		this.bargain3 = bargain3;
	}

	public int getWeight3() {
		return weight3;
	}

	public void setWeight3(int weight3) {
		this.weight3 = weight3;
	}

	public int getBargain4() {
		return bargain4;
	}

	public void setBargain4(int bargain4) {
		this.bargain4 = bargain4;
	}

	public int getWeight4() {
		return weight4;
	}

	public void setWeight4(int weight4) {
		this.weight4 = weight4;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isMerge() {
		return merge;
	}

	public void setMerge(boolean merge) {
		this.merge = merge;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Random getRandom() {
		return random;
	}

	public void setRandom(Random random) {
		this.random = random;
	}

	/** 按权重随机选出一档砍价金额 */
	public int random() {
		// nextInt throws IllegalArgumentException unless the weight sum is positive, and the call
		// fails if setRandom was never called; r lies in 0 to sum-1.
		int r = random.nextInt(weight1 + weight2 + weight3 + weight4);
		int cut = 0;
		// Cumulative bands: with weights 50, 30, 15 and 5, an r of 60 is not below 50 but is below
		// 80, so bargain2 is returned.
		if (r < weight1) {
			cut = bargain1;
		} else if (r < weight1 + weight2) {
			cut = bargain2;
		} else if (r < weight1 + weight2 + weight3) {
			cut = bargain3;
		} else {
			// Reached when r is at or above weight1+weight2+weight3, which with the example
			// weights means r from 95 to 99.
			cut = bargain4;
		}
		return cut;
	}

}
