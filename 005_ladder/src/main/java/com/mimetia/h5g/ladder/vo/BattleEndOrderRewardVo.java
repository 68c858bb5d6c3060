/*
 * Wraps a single RewardVo: the empty constructor leaves battleReward null until setBattleReward is
 * called, while the other sets it at once.
 */
package com.mimetia.h5g.ladder.vo;

import com.mimetia.h5g.vo.RewardVo;

/**
 * What a battle-end incentive order grants, shown with the order.
 */
public class BattleEndOrderRewardVo {

    private RewardVo battleReward;

    public BattleEndOrderRewardVo() {
    }

    public BattleEndOrderRewardVo(RewardVo battleReward) {
        this.battleReward = battleReward;
    }

    public RewardVo getBattleReward() {
        return battleReward;
    }

    public void setBattleReward(RewardVo battleReward) {
        this.battleReward = battleReward;
    }
}
