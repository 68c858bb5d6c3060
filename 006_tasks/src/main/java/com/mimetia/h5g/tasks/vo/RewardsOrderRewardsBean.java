/*
 * Wraps the reward list an incentive order pays out; the list stays null until set.
 */
package com.mimetia.h5g.tasks.vo;

import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

public class RewardsOrderRewardsBean {

	private List<RewardVo> rewards;

	public List<RewardVo> getRewards() {
		return rewards;
	}

	public void setRewards(List<RewardVo> rewards) {
		this.rewards = rewards;
	}
}
