/*
 * A member's progress in one casting: the Integer indexes of rewards not yet claimed, which
 * CastingTemplate fills, draws from and measures to find the draw number. rewardsPool must be set
 * before the helper methods are called, since each one reads it directly.
 */
package com.mimetia.h5g.cst.aggr;

import java.util.Set;

public class MemberCasting {

    private Long memberId;
    private int castingId;
    private Set<Integer> rewardsPool;      //尚未领取的奖励下标，领取后移除

    /**
     * rewardsPool is a Set, so remove drops the boxed value rwdIdx rather than an element by
     * position.
     */
    public void takeReward(int rwdIdx) {
        rewardsPool.remove(rwdIdx);
    }

    public boolean hasRewardsInPool(int rwdIdx){
        return rewardsPool.contains(rwdIdx);
    }

    public int rewardsPoolSize(){
        return rewardsPool.size();
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public int getCastingId() {
        return castingId;
    }

    public void setCastingId(int castingId) {
        this.castingId = castingId;
    }

    public Set<Integer> getRewardsPool() {
        return rewardsPool;
    }

    public void setRewardsPool(Set<Integer> rewardsPool) {
        this.rewardsPool = rewardsPool;
    }
}
