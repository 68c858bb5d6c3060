/*
 * Row bean mapped from sheet2 of the activity workbook and filled through the setters. Each row
 * repeats its activity's shared settings and adds one reward level. A level is the threshold and
 * times columns plus one reward given by type, tid, num and merge, the same four values
 * RechargeReward holds, in the same order as its constructor. Start and end times stay as strings
 * in this class.
 */
package com.mimetia.h5g.rrt.aggr;

import org.struct.annotation.StructSheet;

/**
 * 充值达标: one row per reward level; rows sharing actId form one activity.
 */
@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet2", startOrder = 2)
public class RechargeRewardTimesTemplate {

    private int actId;
    /**
     * A separate activity id column; this class does not check how it relates to actId.
     */
    private int actIdSheet1;
    /**
     * Raw sheet text; this class neither parses nor checks the date.
     */
    private String startTime;
    private String endTime;
    private int isEnd;
    /**
     * Read from each row, so each reward level can carry its own threshold.
     */
    private int rechargeLimit;
    private int times;
    private int type;
    private int tid;
    private int num;
    private boolean merge;
    /**
     * All four firstInvest columns are plain strings, and firstInvestWhether is text rather than a
     * boolean, so its meaning depends on the code that reads it.
     */
    private String firstInvestBg;
    private String firstInvestMain;
    private String firstInvestParams;
    private String firstInvestWhether;

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public int getActIdSheet1() {
        return actIdSheet1;
    }

    public void setActIdSheet1(int actIdSheet1) {
        this.actIdSheet1 = actIdSheet1;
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

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getRechargeLimit() {
        return rechargeLimit;
    }

    public void setRechargeLimit(int rechargeLimit) {
        this.rechargeLimit = rechargeLimit;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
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

    public String getFirstInvestBg() {
        return firstInvestBg;
    }

    public void setFirstInvestBg(String firstInvestBg) {
        this.firstInvestBg = firstInvestBg;
    }

    public String getFirstInvestMain() {
        return firstInvestMain;
    }

    public void setFirstInvestMain(String firstInvestMain) {
        this.firstInvestMain = firstInvestMain;
    }

    public String getFirstInvestParams() {
        return firstInvestParams;
    }

    public void setFirstInvestParams(String firstInvestParams) {
        this.firstInvestParams = firstInvestParams;
    }

    public String getFirstInvestWhether() {
        return firstInvestWhether;
    }

    public void setFirstInvestWhether(String firstInvestWhether) {
        this.firstInvestWhether = firstInvestWhether;
    }
}
