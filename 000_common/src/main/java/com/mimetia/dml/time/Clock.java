/*
 * Current time in milliseconds plus a shift that moves it forward or back.
 */
package com.mimetia.dml.time;

public class Clock {

	private volatile long shift;

	public void shift(long ms) {
		shift += ms;
	}

	public long getTime() {
		return System.currentTimeMillis() + shift;
	}

}
