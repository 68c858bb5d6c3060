/*
 * Holds one activity's configuration: its id, its time window, its flags, and its tiers stored as
 * four parallel lists indexed by tier position. addReward appends to all four lists in one call,
 * so index i in each list describes the same tier. The controller walks these lists by index to
 * build its responses, and reads isEnd and actIdSheet1 to decide on a completion message.
 */
package com.mimetia.h5g.rrt.aggr;

import java.util.ArrayList;
import java.util.List;

public class RechargeRewardTimesActivity {

    private int id;

    /**
     * This list and the three after it must stay the same length and order. The controller reads
     * element i from each one, so replacing a single list through its setter can misalign or
     * overrun the others.
     */
    private List<RechargeRewardTimes> rechargeRewardTimes;

    private List<RechargeReward> rechargeRewards;

    private List<String> firstInvestBgList;

    private List<String> firstInvestParamsList;

    /**
     * Passed through unchanged into the controller's responses.
     */
    private String firstInvestMain;
    
    private boolean desktop;
    
    private long startTime;
    
    private long endTime;
    
    /**
     * The controller treats the value 1 as the switch that enables the completion message.
     */
    private int isEnd;
    
    /**
     * Appended after the member id and "@" to key the message sent when every tier has been
     * claimed once.
     */
    private int actIdSheet1;
    
    /**
     * The lists stay null until the first call or a setter runs, so an activity with no tiers
     * returns null from these getters.
     */
    public void addReward(int amountUnit, int times, int rewardType, int rewardTid, int rewardNum, boolean rewardMerge, String firstInvestBg, String firstInvestParams) {
        if (rechargeRewardTimes == null) {
            rechargeRewardTimes = new ArrayList<>();
        }
        rechargeRewardTimes.add(new RechargeRewardTimes(amountUnit, times));
        if (rechargeRewards == null) {
            rechargeRewards = new ArrayList<>();
        }
        rechargeRewards.add(new RechargeReward(rewardType, rewardTid, rewardNum, rewardMerge));
        if (firstInvestBgList == null) {
            firstInvestBgList = new ArrayList<>();
        }
        firstInvestBgList.add(firstInvestBg);
        if (firstInvestParamsList == null) {
            firstInvestParamsList = new ArrayList<>();
        }
        firstInvestParamsList.add(firstInvestParams);
    }
    
    /**
     * Both ends are inclusive: with start 100 and end 200, both 100 and 200 count as active, but
     * 201 does not. currTime must use the same units as the stored bounds.
     */
    public boolean isActive(long currTime) {
        return currTime >= startTime && currTime <= endTime;
    }
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<RechargeRewardTimes> getRechargeRewardTimes() {
        return rechargeRewardTimes;
    }

    public void setRechargeRewardTimes(List<RechargeRewardTimes> rechargeRewardTimes) {
        this.rechargeRewardTimes = rechargeRewardTimes;
    }

    public List<RechargeReward> getRechargeRewards() {
        return rechargeRewards;
    }

    public void setRechargeRewards(List<RechargeReward> rechargeRewards) {
        this.rechargeRewards = rechargeRewards;
    }

    public List<String> getFirstInvestBgList() {
        return firstInvestBgList;
    }

    public void setFirstInvestBgList(List<String> firstInvestBgList) {
        this.firstInvestBgList = firstInvestBgList;
    }

    public List<String> getFirstInvestParamsList() {
        return firstInvestParamsList;
    }

    public void setFirstInvestParamsList(List<String> firstInvestParamsList) {
        this.firstInvestParamsList = firstInvestParamsList;
    }

    public String getFirstInvestMain() {
        return firstInvestMain;
    }

    public void setFirstInvestMain(String firstInvestMain) {
        this.firstInvestMain = firstInvestMain;
    }

    public boolean isDesktop() {
        return desktop;
    }

    public void setDesktop(boolean desktop) {
        this.desktop = desktop;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getActIdSheet1() {
        return actIdSheet1;
    }

    public void setActIdSheet1(int actIdSheet1) {
        this.actIdSheet1 = actIdSheet1;
    }
    
}
