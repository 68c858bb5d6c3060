/*
 * Per-member state of the welcome event, which WelDao stores as one MongoDB document whose id is
 * the member id. Its maps hold per-entry progress keyed by gift, task, discount or week number.
 * WelDao changes single entries through dotted paths such as discounts.<id> instead of saving the
 * whole object. processEnd stays 0 until WelDao.processEnd sets it to 1.
 */
package com.mimetia.h5g.welcome.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every map and list starts empty rather than null, so code reading a newly constructed object can
 * look up keys without a null check on the collection itself; a missing key still returns null.
 */
public class WelDto {
	/** 用户ID */
	private long id;
	/** 流程开始时间戳 */
	private long startTime;
	/** 流程开始时间格式化 */
	private int startFormate;
	/** 流程结束标记,1表示流程结束 */
	private int processEnd;

	/** 记录每个礼包购买情况 */
	private Map<Integer, List<Integer>> dailyGifts = new HashMap<>();
	/** 记录每个礼包购买情况 */
	private Map<Integer, List<Integer>> dailyGifts2 = new HashMap<>();
	/** 记录每个礼包开始时间 */
	private Map<Integer, Integer> dailyGiftsStart = new HashMap<>();
	/** Map<折扣ID,购买数量> */
	private Map<Integer, Integer> discounts = new HashMap<>();
	/** 每个任务完成情况 */
	private Map<Integer, Integer> tasksCharge = new HashMap<>();
	/** 每个任务开始时间 */
	private Map<Integer, Integer> tasksStart = new HashMap<>();
	/** 每个任务领取情况 */
	private List<Integer> tasksTook = new ArrayList<>();
	/** 每个连充号购买情况 */
	private Map<Integer, Integer> contins = new HashMap<>();
	/** 已购买的wid */
	private List<Integer> buyWid = new ArrayList<>();
	/** 已购买的cid */
	private List<Integer> buyCid = new ArrayList<>();

	public WelDto() {
		super();
	}

	/**
	 * Fills in the member id and the start time in raw and formatted form; processEnd stays 0 and
	 * all collections stay empty.
	 */
	public WelDto(long id, long startTime, int startFormate) {
		super();
		this.id = id;
		this.startTime = startTime;
		this.startFormate = startFormate;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getStartFormate() {
		return startFormate;
	}

	public void setStartFormate(int startFormate) {
		this.startFormate = startFormate;
	}

	public Map<Integer, List<Integer>> getDailyGifts() {
		return dailyGifts;
	}

	/**
	 * Setters store the given collection itself rather than a copy, so later changes to it show
	 * through this object.
	 */
	public void setDailyGifts(Map<Integer, List<Integer>> dailyGifts) {
		this.dailyGifts = dailyGifts;
	}

	public Map<Integer, Integer> getDiscounts() {
		return discounts;
	}

	public void setDiscounts(Map<Integer, Integer> discounts) {
		this.discounts = discounts;
	}

	public Map<Integer, Integer> getTasksCharge() {
		return tasksCharge;
	}

	public void setTasksCharge(Map<Integer, Integer> tasksCharge) {
		this.tasksCharge = tasksCharge;
	}

	/**
	 * WelDao adds ids to this list with addToSet, which skips an id already present, and removes
	 * them with pull.
	 */
	public List<Integer> getTasksTook() {
		return tasksTook;
	}

	public void setTasksTook(List<Integer> tasksTook) {
		this.tasksTook = tasksTook;
	}

	public Map<Integer, Integer> getTasksStart() {
		return tasksStart;
	}

	public void setTasksStart(Map<Integer, Integer> tasksStart) {
		this.tasksStart = tasksStart;
	}

	public Map<Integer, Integer> getDailyGiftsStart() {
		return dailyGiftsStart;
	}

	public void setDailyGiftsStart(Map<Integer, Integer> dailyGiftsStart) {
		this.dailyGiftsStart = dailyGiftsStart;
	}

	public Map<Integer, Integer> getContins() {
		return contins;
	}

	public void setContins(Map<Integer, Integer> contins) {
		this.contins = contins;
	}

	public int getProcessEnd() {
		return processEnd;
	}

	public void setProcessEnd(int processEnd) {
		this.processEnd = processEnd;
	}

	public Map<Integer, List<Integer>> getDailyGifts2() {
		return dailyGifts2;
	}

	public void setDailyGifts2(Map<Integer, List<Integer>> dailyGifts2) {
		this.dailyGifts2 = dailyGifts2;
	}

	public List<Integer> getBuyWid() {
		return buyWid;
	}

	public void setBuyWid(List<Integer> buyWid) {
		this.buyWid = buyWid;
	}

	public List<Integer> getBuyCid() {
		return buyCid;
	}

	public void setBuyCid(List<Integer> buyCid) {
		this.buyCid = buyCid;
	}
}
