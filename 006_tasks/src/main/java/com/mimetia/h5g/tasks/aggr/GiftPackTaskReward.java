package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.tasks.aggr.TaskReward;

/**
 * A gift pack given as a task reward.
 */
public class GiftPackTaskReward implements TaskReward {

	private int packId;

	public GiftPackTaskReward(int packId) {
		this.packId = packId;
	}

	public int getPackId() {
		return packId;
	}

}
