/*
 * Mutable pair of a player's global id and an expBuff value, both zero until set.
 */
package com.mimetia.h5g.ladder.aggr;

public class LeagueBattleRewardBuff {
	private long globalId;
	private double expBuff;
	public long getGlobalId() {
		return globalId;
	}
	public void setGlobalId(long globalId) {
		this.globalId = globalId;
	}
	public double getExpBuff() {
		return expBuff;
	}
	public void setExpBuff(double expBuff) {
		this.expBuff = expBuff;
	}
	
}
