/*
 * Three action kinds with no fields or behavior of their own.
 */
package com.mimetia.h5g.mc.aggr;

public enum ActionEnum {
	BUY, TAKE, TAKEN,
}
