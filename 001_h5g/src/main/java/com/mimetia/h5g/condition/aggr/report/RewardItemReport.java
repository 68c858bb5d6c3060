/*
 * Holds one reward entry of a condition task report: a reward id, a state, a price, a single
 * reward item, a preview list and a progress string.
 */
package com.mimetia.h5g.condition.aggr.report;

import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件任务奖励
 **/
public class RewardItemReport {
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int state;

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public RewardVo getRewardItem() {
        return rewardItem;
    }
    public void setRewardItem(RewardVo rewardItem) {
        this.rewardItem = rewardItem;
    }

    public int rewardId;

    public List<RewardVo> getPreview() {
        return preview;
    }

    public void setPreview(List<RewardVo> preview) {
        this.preview = preview;
    }

    /**
     * Begins as an empty list rather than null; setPreview can still put null here.
     */
    public List<RewardVo> preview = new ArrayList<>();
    /**
     * No initializer, so this stays null until it is set directly or through setRewardItem.
     */
    public RewardVo rewardItem;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int price;
    /**
     * Defaults to the text "0/1" and has no getter or setter, so it is only read and written as a
     * field.
     */
    public String process = "0/1";

}
