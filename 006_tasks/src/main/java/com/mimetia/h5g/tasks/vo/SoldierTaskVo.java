/*
 * Carries the state of one soldier task as a flat, mutable record: its definition, its progress
 * and timing, its resource costs and rewards, and its counters. The class has no no-argument
 * constructor, so every instance comes from the twenty-argument constructor. Each field then has a
 * plain getter and setter with no validation and no derived values.
 */
package com.mimetia.h5g.tasks.vo;

public class SoldierTaskVo {
	private int taskId; // 士兵任务ID
    private String name; // 士兵任务名称    
    private String description; // 士兵任务描述     
    private int taskRes;  //士兵任务资源ID          
    private int order; // 士兵任务排序   
    private int type; // 士兵任务类型    
    private int unlockLv; //解锁等级  	               
    /**
     * Durations here have mixed widths: taskTime, timePass and runningTime are long, but timeCd is
     * int. Code moving values between them must keep those types apart.
     */
    private long taskTime; //士兵任务需要时间                  
    private int status; // 目前状态
    private int timeCd; // 执行时间         
    private long timePass; // 已经过的时间         
    private int crystalTotal; //水晶总消耗       
    private int diamondTotal; //钻石总消耗       
    private long startTime; //开始任务时间（毫秒的）          
    private long runningTime; //运行时间           
    /**
     * The task's crystal and diamond rewards are stored directly on it as two ints, not as a
     * SoldierTaskRewardVo.
     */
    private int crystalReward;            
    private int diamondReward;            
    private int taskCount; //任务次数         
    /**
     * This is an int rather than a boolean, so any integer value is stored as given.
     */
    private int received;         
    private int leftAdCount; //广告免费剩余次数     
    
    
    

    
    /**
     * Arguments are assigned one-to-one, in declaration order, with no checks. A null name or
     * description is kept as null. Neighbouring parameters of the same type, such as crystalReward
     * and diamondReward, or taskCount, received and leftAdCount, compile in either order, so a
     * positional caller must follow this exact sequence.
     */
    public SoldierTaskVo(int taskId, String name, String description, int taskRes, int order, int type, int unlockLv, long taskTime, int status, int timeCd, long timePass, int crystalTotal, int diamondTotal, long startTime, long runningTime, int crystalReward, int diamondReward, int taskCount, int received, int leftAdCount) {
        this.taskId = taskId;
        this.name = name;
        this.description = description;
        this.taskRes = taskRes;
        this.order = order;
        this.type = type;
        this.unlockLv = unlockLv;
        this.taskTime = taskTime;
        this.status = status;
        this.timeCd = timeCd;
        this.timePass = timePass;
        this.crystalTotal = crystalTotal;
        this.diamondTotal = diamondTotal;
        this.startTime = startTime;
        this.runningTime = runningTime;
        this.crystalReward = crystalReward;
        this.diamondReward = diamondReward;
        this.taskCount = taskCount;
        this.received = received;
        this.leftAdCount = leftAdCount;
    }
    public int getLeftAdCount() {
		return leftAdCount;
	}
	public void setLeftAdCount(int leftAdCount) {
		this.leftAdCount = leftAdCount;
	}
	public int getCrystalReward() {
		return crystalReward;
	}
	public void setCrystalReward(int crystalReward) {
		this.crystalReward = crystalReward;
	}
	public int getDiamondReward() {
		return diamondReward;
	}
	public void setDiamondReward(int diamondReward) {
		this.diamondReward = diamondReward;
	}
	/**
	 * Changing startTime leaves timePass and runningTime untouched. Nothing in this class
	 * recomputes elapsed time, so those fields keep whatever value was last set.
	 */
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getTimePass() {
		return timePass;
	}
	public void setTimePass(long timePass) {
		this.timePass = timePass;
	}
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getTaskRes() {
		return taskRes;
	}
	public void setTaskRes(int taskRes) {
		this.taskRes = taskRes;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getUnlockLv() {
		return unlockLv;
	}
	public void setUnlockLv(int unlockLv) {
		this.unlockLv = unlockLv;
	}
	public long getTaskTime() {
		return taskTime;
	}
	public void setTaskTime(long taskTime) {
		this.taskTime = taskTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getTimeCd() {
		return timeCd;
	}
	public void setTimeCd(int timeCd) {
		this.timeCd = timeCd;
	}
	/**
	 * The totals and the rewards are independent fields, and setting one does not adjust the
	 * other.
	 */
	public int getCrystalTotal() {
		return crystalTotal;
	}
	public void setCrystalTotal(int crystalTotal) {
		this.crystalTotal = crystalTotal;
	}
	public int getDiamondTotal() {
		return diamondTotal;
	}
	public void setDiamondTotal(int diamondTotal) {
		this.diamondTotal = diamondTotal;
	}
	public long getRunningTime() {
		return runningTime;
	}
	public void setRunningTime(long runningTime) {
		this.runningTime = runningTime;
	}
	/**
	 * taskCount, received and leftAdCount are separate counters with no bounds, so negative values
	 * are accepted.
	 */
	public int getTaskCount() {
		return taskCount;
	}
	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}
	public int getReceived() {
		return received;
	}
	/**
	 * No setter in this class cross-checks received against status or taskCount.
	 */
	public void setReceived(int received) {
		this.received = received;
	}
    
    
    
    
}
