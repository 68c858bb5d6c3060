/*
 * Client view of one task reward: rewardId, num, counts, a type string and the item details held
 * in a RewardOfItemVo. Every field is written through its setter.
 */
package com.mimetia.h5g.chv.vo;

import com.mimetia.h5g.vo.RewardOfItemVo;

public class RewardItemInfoVo {

    private int rewardId;
    private int num;
    private int counts;
    /**
     * type is a String here, while RewardItemInfo keeps type as an int.
     */
    private String type;
    private RewardOfItemVo data;

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RewardOfItemVo getData() {
        return data;
    }

    public void setData(RewardOfItemVo data) {
        this.data = data;
    }
}
