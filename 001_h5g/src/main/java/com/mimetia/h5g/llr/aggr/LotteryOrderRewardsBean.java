/*
 * Pairs a reward list with a progress gain, as the OrderRewardsBean attached to an IncentiveBean.
 * IncentiveResult.success builds one through the two-argument constructor. The no-arg constructor
 * and setters allow it to be filled field by field instead.
 */
package com.mimetia.h5g.llr.aggr;

import com.mimetia.h5g.vo.LimitedRewardVo;
import com.mimetia.h5g.ww.bean.OrderRewardsBean;

import java.util.List;

public class LotteryOrderRewardsBean implements OrderRewardsBean {
	
	private List<LimitedRewardVo> rewards;
	
	private int addProgress;
	
	public LotteryOrderRewardsBean() {
		
	}
	
	/**
	 * The list is stored by reference, not copied.
	 */
	public LotteryOrderRewardsBean(List<LimitedRewardVo> rewards, int addProgress) {
		this.rewards = rewards;
		this.addProgress = addProgress;
	}

	public List<LimitedRewardVo> getRewards() {
		return rewards;
	}

	public void setRewards(List<LimitedRewardVo> rewards) {
		this.rewards = rewards;
	}

	public void setAddProgress(int addProgress) {
		this.addProgress = addProgress;
	}
	
	public int getAddProgress() {
		return addProgress;
	}
	
}
