/*
 * Holds the RewardVo list for an order behind the OrderRewardsBean interface. The list is null
 * until setRewards is called.
 */
package com.mimetia.h5g.csi.aggr;

import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.bean.OrderRewardsBean;

import java.util.List;

public class SecondBattleIncentiveBean implements OrderRewardsBean {

    private List<RewardVo> rewards;

    public List<RewardVo> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardVo> rewards) {
        this.rewards = rewards;
    }
}
