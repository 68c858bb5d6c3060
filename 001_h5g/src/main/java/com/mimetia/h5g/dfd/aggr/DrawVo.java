/*
 * Records which pool and sid a drawn reward came from.
 */
package com.mimetia.h5g.dfd.aggr;

import com.mimetia.h5g.vo.RewardVo;

import java.util.Objects;

/**
 *  抽中vo
 */
public class DrawVo {

    private int poolId;

    private int sid;

    private RewardVo rewardVo;

    public DrawVo() {
    }

    public DrawVo(int poolId, int sid, RewardVo rewardVo) {
        this.poolId = poolId;
        this.sid = sid;
        this.rewardVo = rewardVo;
    }

    public int getPoolId() {
        return poolId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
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

    /**
     * Equality looks only at poolId and sid, so two draws from the same pool and sid count as
     * equal even when their rewards differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DrawVo drawVo = (DrawVo) o;
        return poolId == drawVo.poolId &&
                sid == drawVo.sid;
    }

    /**
     * Hashes the same two fields that equals compares, so equal draws collapse into one entry in a
     * hash set.
     */
    @Override
    public int hashCode() {

        return Objects.hash(poolId, sid);
    }
}
