/*
 * One pool slot as shown to the client: its position sid, the reward, whether it is still present,
 * whether it is the key slot, and a luck point.
 */
package com.mimetia.h5g.dfd.vo;

import com.mimetia.h5g.vo.RewardVo;

public class PoolItemVO {
    private int sid;//位置信息
    private RewardVo item;// 物品
    private boolean exist;
    private boolean key;
    private int luckPoint;
    
	/**
	 * Leaves sid and luckPoint at 0, item null, and both flags false.
	 */
	public PoolItemVO() {
	}
	/**
	 * Arguments follow the field order: sid, item, exist, key, luckPoint.
	 */
	public PoolItemVO(int sid, RewardVo item, boolean exist, boolean key,int luckPoint) {
		super();
		this.sid = sid;
		this.item = item;
		this.exist = exist;
		this.key = key;
		this.luckPoint = luckPoint;
	}
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public RewardVo getItem() {
		return item;
	}
	public void setItem(RewardVo item) {
		this.item = item;
	}
	public boolean isExist() {
		return exist;
	}
	public void setExist(boolean exist) {
		this.exist = exist;
	}
	public boolean isKey() {
		return key;
	}
	public void setKey(boolean key) {
		this.key = key;
	}
	public int getLuckPoint() {
		return luckPoint;
	}
	public void setLuckPoint(int luckPoint) {
		this.luckPoint = luckPoint;
	}
}
