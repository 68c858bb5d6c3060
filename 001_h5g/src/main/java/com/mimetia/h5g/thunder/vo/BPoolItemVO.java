/*
 * Plain data holder for one B-pool entry: its display sid, the resolved reward, an amount and max,
 * and the loop it starts from, all set through the full constructor or the setters.
 */
package com.mimetia.h5g.thunder.vo;

import com.mimetia.h5g.vo.RewardVo;

/**
 * 精英池 b
 */
public class BPoolItemVO {
    private int sid;
    private RewardVo rewardVo;
    private int amount;
    private int max;
    private int startLoop;

    public BPoolItemVO() {
    }

    /**
     * Copies the five values as given; nothing is checked or derived, so the caller supplies
     * amount and max already computed.
     */
    public BPoolItemVO(int sid, RewardVo rewardVo, int amount, int max, int startLoop) {
        this.sid = sid;
        this.rewardVo = rewardVo;
        this.amount = amount;
        this.max = max;
        this.startLoop = startLoop;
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

    public int getStartLoop() {
        return startLoop;
    }

    public void setStartLoop(int startLoop) {
        this.startLoop = startLoop;
    }
}
