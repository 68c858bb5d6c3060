/*
 * Plain mutable bean that describes one hunting-ground mall entry: its ids, display name,
 * per-group quantity and price, group limits, refresh policy, sort order, the reward for one
 * group, a score threshold and a tag. It has no logic beyond getters and setters, and nothing
 * checks the values. Until they are set, the int and long fields read as 0 and the name, tag and
 * reward read as null.
 */
package com.mimetia.h5g.hgm.vo;

import com.mimetia.h5g.vo.RewardVo;

public class HuntingGroundMallItemVo {
	private int mallItemId;// 唯一id
	private String name;// 名称
	private int type;// 商品类型
	private int tid;// 商品tid
	private int groupNumber;// 一组多少个
	private int groupCurrentCount;// 当前拥有的组数量
	private int groupLimitNumber;// 限制总数量
	private int groupPrice;// 组价格
	private int refreshPolicy;// 刷新策略
	private int sort;// 排序
	/**
	 * Stays null until setRewardVo is called; nothing here builds it from tid or groupNumber.
	 */
	private RewardVo rewardVo;// 组商品
	/**
	 * This is the only long field; all counts and prices here are int.
	 */
	private long limitScore;// 限制积分
	private String tag; // 限制标签

	public int getMallItemId() {
		return mallItemId;
	}

	public void setMallItemId(int mallItemId) {
		this.mallItemId = mallItemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(int groupNumber) {
		this.groupNumber = groupNumber;
	}

	public int getGroupCurrentCount() {
		return groupCurrentCount;
	}

	public void setGroupCurrentCount(int groupCurrentCount) {
		this.groupCurrentCount = groupCurrentCount;
	}

	public int getGroupLimitNumber() {
		return groupLimitNumber;
	}

	public void setGroupLimitNumber(int groupLimitNumber) {
		this.groupLimitNumber = groupLimitNumber;
	}

	public int getGroupPrice() {
		return groupPrice;
	}

	public void setGroupPrice(int groupPrice) {
		this.groupPrice = groupPrice;
	}

	public int getRefreshPolicy() {
		return refreshPolicy;
	}

	public void setRefreshPolicy(int refreshPolicy) {
		this.refreshPolicy = refreshPolicy;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public RewardVo getRewardVo() {
		return rewardVo;
	}

	public void setRewardVo(RewardVo rewardVo) {
		this.rewardVo = rewardVo;
	}

	public long getLimitScore() {
		return limitScore;
	}

	public void setLimitScore(long limitScore) {
		this.limitScore = limitScore;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
