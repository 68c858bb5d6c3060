/*
 * Pairs the exp and act amounts a task grants. Both are fixed at construction, with no setters.
 */
package com.mimetia.h5g.tasks.aggr;

import com.mimetia.dml.tasks.aggr.TaskReward;

public class ExpAndActTaskReward implements TaskReward {
	
	private int exp;
	
	private int act;

	public ExpAndActTaskReward(int exp, int act) {
		super();
		this.exp = exp;
		this.act = act;
	}

	public int getExp() {
		return exp;
	}

	public int getAct() {
		return act;
	}

}
