package com.mimetia.h5g.adv.aggr;

import com.mimetia.dml.opcommon.aggr.Reward;

/**
 * 广告vip等级奖励: one item (type, tid, num) shown with the level's resource res.
 */
public class LevelReward implements Reward {

	private int type;
	private int tid;
	private int num;
	private String res;

	public LevelReward(int type, int tid, int num, String res) {
		this.type = type;
		this.tid = tid;
		this.num = num;
		this.res = res;
	}

	public int getType() {
		return type;
	}

	public int getTid() {
		return tid;
	}

	public int getNum() {
		return num;
	}

	public String getRes() {
		return res;
	}
}
