/*
 * A mutable step count that starts at 0 unless given one, and reset sets it back to 0.
 */
package com.mimetia.dml.opcommon.aggr;

/**
 * Steps made.
 */
public class Progress {

	private int value;

	public Progress() {
	}

	public Progress(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void reset() {
		value = 0;
	}

}
