/*
 * Holds one reward entry of a bought-reward activity: a type, a tid, a count and a merge flag. All
 * four are fixed at construction, since there are no setters, and they are read through the shared
 * opcommon Reward interface.
 */
package com.mimetia.h5g.bgw.aggr;

/**
 * One level's reward of a bought-reward activity.
 */
public class Reward implements com.mimetia.dml.opcommon.aggr.Reward {

	private int type;
	private int tid;
	private int num;
	private boolean merge;

	public Reward(int type, int tid, int num, boolean merge) {
		this.type = type;
		this.tid = tid;
		this.num = num;
		this.merge = merge;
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

	public boolean isMerge() {
		return merge;
	}
}
