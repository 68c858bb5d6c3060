/*
 * A level reward starts locked, becomes available once unlocked, then taken once claimed.
 */
package com.mimetia.h5g.ww.aggr;

public enum RewardState {
	locked, available, taken
}
