/*
 * Holds one member's state for one thunder activity as ThunderDao stores it: keys, total draws,
 * loop number, per-item counts in the main pool and in pool B, the item chosen for pool B and an
 * end flag. ThunderDao updates mainPool, poolB, sidB, loop, keys and sumCount through string field
 * paths. Renaming any of these fields therefore changes the stored keys and breaks those updates.
 */
package com.mimetia.h5g.thunder.dto;

import java.util.HashMap;
import java.util.Map;

public class ThunderMainDTO {
	
	/**
	 * Must equal memberId + "@" + aid, the form the DAOs build for findById and their queries, or
	 * the document will not be found.
	 */
	private String id;		//memberId@aid
	private int aid;
	private long memberId;
	private int keys;
	private int sumCount;		//wild总探索次数
	private int loop;			//第几轮
	private Map<Integer, Integer> mainPool = new HashMap<Integer, Integer>();		//key=物品id，value=数量
	private int sidB;			//岩浆池选中的物品id
	private Map<Integer, Integer> poolB = new HashMap<Integer, Integer>(); 			//岩浆库存{sid1=数量1,sid2=数量2……}
	private boolean end;		//true=岩浆池激活，暂停转盘

	
	/**
	 * Objects built with this constructor start with loop 0 and sidB 0, unlike the three-argument
	 * constructor, which sets loop 1 and sidB -1.
	 */
	public ThunderMainDTO() {
		
	}
	
	/**
	 * New state starts in loop 1 with no pool B item chosen, while keys, sumCount and end keep
	 * their defaults of 0 and false and both maps start empty.
	 */
	public ThunderMainDTO(String id, int aid, long memberId) {
		this.id = id;
		this.aid = aid;
		this.memberId = memberId;
		loop = 1;
		this.sidB = -1;//未选中物品
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public int getKeys() {
		return keys;
	}

	public void setKeys(int keys) {
		this.keys = keys;
	}

	public int getSumCount() {
		return sumCount;
	}

	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}

	public int getLoop() {
		return loop;
	}

	public void setLoop(int loop) {
		this.loop = loop;
	}

	public Map<Integer, Integer> getMainPool() {
		return mainPool;
	}

	public void setMainPool(Map<Integer, Integer> mainPool) {
		this.mainPool = mainPool;
	}

	public int getSidB() {
		return sidB;
	}

	public void setSidB(int sidB) {
		this.sidB = sidB;
	}

	public Map<Integer, Integer> getPoolB() {
		return poolB;
	}

	public void setPoolB(Map<Integer, Integer> poolB) {
		this.poolB = poolB;
	}
	
	public boolean isEnd() {
		return end;
	}
	
	public void setEnd(boolean end) {
		this.end = end;
	}
	
}
