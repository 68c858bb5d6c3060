/*
 * Holds one row of the action-driven lottery sheet as loaded by StructSheet; every value, the pipe
 * lists and dates included, stays as the cell gave it, and parsing is left to readers.
 */
package com.mimetia.h5g.adl.service;

import org.struct.annotation.StructSheet;

/**
 * 动态抽奖模板
 */
@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet3", startOrder = 2)
public class ActionDynamicLotteryTemplate {

    private int id;
    private int actType;            // 0 充值 1 消费
    private int lotteryGolds;       // 一张抽奖券的金额
    private String prizePool;       // 各等级所需经验 a|b|c
    private String giftidPool;      // 各等级礼包 a|b|c
    private int resetType;
    private int resetItemId;
    private String startTime;       // yyyyMMdd
    private String endTime;         // yyyyMMdd

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public int getLotteryGolds() {
        return lotteryGolds;
    }

    public void setLotteryGolds(int lotteryGolds) {
        this.lotteryGolds = lotteryGolds;
    }

    /**
     * The a|b|c text is not split or checked here, so an empty cell or a bad number shows up only
     * where the list is parsed.
     */
    public String getPrizePool() {
        return prizePool;
    }

    public void setPrizePool(String prizePool) {
        this.prizePool = prizePool;
    }

    /**
     * Read with getPrizePool: position n in each list belongs to the same level, so both lists
     * need the same count of entries.
     */
    public String getGiftidPool() {
        return giftidPool;
    }

    public void setGiftidPool(String giftidPool) {
        this.giftidPool = giftidPool;
    }

    public int getResetType() {
        return resetType;
    }

    public void setResetType(int resetType) {
        this.resetType = resetType;
    }

    public int getResetItemId() {
        return resetItemId;
    }

    public void setResetItemId(int resetItemId) {
        this.resetItemId = resetItemId;
    }

    /**
     * Fixed-width yyyyMMdd text sorts in date order, so string comparison works only while both
     * sides keep all eight digits.
     */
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
}
