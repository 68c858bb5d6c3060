/*
 * Names the three states a hunting-ground task can be in.
 */
package com.mimetia.h5g.hgt.aggr;

public enum HuntingGroundTaskStatus {
	challenge,
	pending,
	took
}
