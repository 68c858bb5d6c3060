/*
 * Two action kinds, whose lowercase constant names are also their name() and valueOf strings.
 */
package com.mimetia.h5g.incentives.aggr;

public enum ActionType {
	ad,
	sharing
}
