/*
 * Task reward holding one int amount, set at construction and changeable through setValue.
 */
package com.mimetia.dml.tasks.aggr;

public class IntValueTaskReward implements TaskReward {

	private int value;

	public IntValueTaskReward(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
