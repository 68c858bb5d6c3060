package com.mimetia.h5g.rtg.aggr;

import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.ww.bean.OrderRewardsBean;

import java.util.List;

/**
 * The rewards an incentive order will grant, resolved up front for display.
 */
public class RoadToGloryOrderRewardsBean implements OrderRewardsBean {

	private List<RewardVo> rewards;

	public RoadToGloryOrderRewardsBean() {
	}

	public RoadToGloryOrderRewardsBean(List<RewardVo> rewards) {
		this.rewards = rewards;
	}

	public List<RewardVo> getRewards() {
		return rewards;
	}

	public void setRewards(List<RewardVo> rewards) {
		this.rewards = rewards;
	}
}
