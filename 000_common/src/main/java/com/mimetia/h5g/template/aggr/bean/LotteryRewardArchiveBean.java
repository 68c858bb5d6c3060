/*
 * Lottery reward row read from Sheet1 of tpl_lotteryReward.xlsx. It is a flat bean of ids, a use
 * cost, a reward, two time strings, counts and three flags. Unlike the item archives, it does not
 * extend ItemArchiveBean and has no toRewardVo, so it cannot be shown as a reward through
 * IItemDisplay. It has no logic; each field has one getter and setter.
 */
package com.mimetia.h5g.template.aggr.bean;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_lotteryReward.xlsx", sheetName = "Sheet1", startOrder = 2)
public class LotteryRewardArchiveBean {

    /**
     * The row's own key. packId is a separate reference, and nothing here makes packId unique
     * across rows.
     */
    private int id;

    private int packId;

    /**
     * useType, useId and useNum describe what a draw uses.
     */
    private int useType;

    private int useId;

    /**
     * A String, unlike the int rewardNum, so any numeric or multi-part form is left to whoever
     * reads it.
     */
    private String useNum;

    /**
     * Raw string, never parsed here.
     */
    private String params;

    /**
     * startTime and endTime stay unparsed strings; no format is checked, and nothing checks that
     * the start comes before the end.
     */
    private String startTime;

    private String endTime;

    private String description;

    /**
     * composeNum and maxDraw are plain ints with no bounds; both read 0 on an instance built
     * without setting them.
     */
    private int composeNum;

    private int maxDraw;

    /**
     * rewardType, rewardId and rewardNum describe what the row grants, as three separate ints.
     */
    private int rewardType;

    private int rewardId;

    private int rewardNum;

    /**
     * composeAgain, getAgain and useFree all default to false when unset.
     */
    private boolean composeAgain;

    private boolean getAgain;

    private boolean useFree;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getUseId() {
        return useId;
    }

    public void setUseId(int useId) {
        this.useId = useId;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getComposeNum() {
        return composeNum;
    }

    public void setComposeNum(int composeNum) {
        this.composeNum = composeNum;
    }

    public int getMaxDraw() {
        return maxDraw;
    }

    public void setMaxDraw(int maxDraw) {
        this.maxDraw = maxDraw;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public boolean isComposeAgain() {
        return composeAgain;
    }

    public void setComposeAgain(boolean composeAgain) {
        this.composeAgain = composeAgain;
    }

    public boolean isGetAgain() {
        return getAgain;
    }

    public void setGetAgain(boolean getAgain) {
        this.getAgain = getAgain;
    }

    public boolean isUseFree() {
        return useFree;
    }

    public void setUseFree(boolean useFree) {
        this.useFree = useFree;
    }
}
