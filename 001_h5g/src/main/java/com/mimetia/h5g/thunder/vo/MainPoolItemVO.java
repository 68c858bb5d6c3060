/*
 * Plain data holder for one main-pool entry, carrying its display order, resolved reward, amount
 * and maximum; unlike the B-pool holder it has no start loop.
 */
package com.mimetia.h5g.thunder.vo;

import com.mimetia.h5g.vo.RewardVo;

/**
 * 主题池 a
 */
public class MainPoolItemVO {
    private int sid;    //序号（界面表现顺序）
    private RewardVo rewardVo;  //读表字段
    private int amount;    //数量
    private int max;    //最大数量

    public MainPoolItemVO() {
    }

    /**
     * Assigns the four values unchanged, with no checks or derived fields.
     */
    public MainPoolItemVO(int sid, RewardVo rewardVo, int amount, int max) {
        this.sid = sid;
        this.rewardVo = rewardVo;
        this.amount = amount;
        this.max = max;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public RewardVo getRewardVo() {
        return rewardVo;
    }

    public void setRewardVo(RewardVo rewardVo) {
        this.rewardVo = rewardVo;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
