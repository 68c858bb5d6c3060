/*
 * Plain bean for one task template's display, unlock, timing, limit and cost settings, plus a
 * params string of '|'-separated entries. Its only logic is taskCount, which counts those entries.
 * Everything else is set and read through the constructor and accessors without checks.
 */
package com.mimetia.h5g.tasks.aggr;

/**
 * 雇佣兵团任务模板
 * 
 */
public class SoldierTaskTemplate {


    /** id */
    private int id;
    /** 任务名称 */
    private String taskName;
    /** 任务描述 */
    private String description;
    /** 关联出来的本地资源id */
    private int taskRes;
    /** 排序字段（从小到大） */
    private int taskOrder;
    /** 任务类型 */
    private int type;
    /** 任务解锁等级 */
    private int unlockLv;
    /** 命令需要的时间 */
    private int timeCondition;
    /** 参数(如npc的个人分信息对应这里是建筑id和等级),多个参数时使用"|"
     * 例如for：10001,2|10002,1 */
    private String params;
    /** 该任务购买次数的限制 */
    private int timesLimit;
    /** 该任务的冷却时间 */
    private int timeCd;
    /** 水晶消耗 */
    private int crystal;
    /** 钻石消耗 */
    private int diamond;
    /** 剩余可看的广告次数 */
    private int leftAdCount;
    
    
    /**
     * Leaves params null, so taskCount throws NullPointerException until setParams is called.
     */
    public SoldierTaskTemplate() {
    }

    
    /**
     * Arguments are assigned in declaration order; params should follow the '|'-separated form
     * that taskCount splits.
     */
    public SoldierTaskTemplate(int id, String taskName, String description,
            int taskRes, int taskOrder, int type, int unlockLv,
            int timeCondition, String params, int timesLimit, int timeCd,
            int crystal, int diamond, int leftAdCount) {
        this.id = id;
        this.taskName = taskName;
        this.description = description;
        this.taskRes = taskRes;
        this.taskOrder = taskOrder;
        this.type = type;
        this.unlockLv = unlockLv;
        this.timeCondition = timeCondition;
        this.params = params;
        this.timesLimit = timesLimit;
        this.timeCd = timeCd;
        this.crystal = crystal;
        this.diamond = diamond;
        this.leftAdCount = leftAdCount;
    }

    
    /**
     * 该任务一共包含多少个任务
     */
    public int taskCount() {
        // split takes a regular expression, so the pipe must be escaped; a bare "|" would match
        // the empty string between every character. Trailing empty pieces are dropped:
        // "10001,2|10002,1" gives 2, "10001,2|" gives 1, an empty string gives 1 and "|" alone
        // gives 0.
        return params.split("\\|").length;
    }


    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }


    public String getTaskName() {
        return taskName;
    }


    public void setTaskName(String taskName) {
        this.taskName = taskName;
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


    public int getTaskOrder() {
        return taskOrder;
    }


    public void setTaskOrder(int taskOrder) {
        this.taskOrder = taskOrder;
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


    public int getTimeCondition() {
        return timeCondition;
    }


    public void setTimeCondition(int timeCondition) {
        this.timeCondition = timeCondition;
    }


    public String getParams() {
        return params;
    }


    /**
     * Replacing params changes what taskCount returns on its next call; no format check is made
     * here.
     */
    public void setParams(String params) {
        this.params = params;
    }


    public int getTimesLimit() {
        return timesLimit;
    }


    public void setTimesLimit(int timesLimit) {
        this.timesLimit = timesLimit;
    }


    public int getTimeCd() {
        return timeCd;
    }


    public void setTimeCd(int timeCd) {
        this.timeCd = timeCd;
    }


    public int getCrystal() {
        return crystal;
    }


    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }


    public int getDiamond() {
        return diamond;
    }


    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }


    public int getLeftAdCount() {
        return leftAdCount;
    }


    /**
     * Stored as given with no range check, so a negative count is kept.
     */
    public void setLeftAdCount(int leftAdCount) {
        this.leftAdCount = leftAdCount;
    }


}
