package com.mimetia.h5g.ww.aggr;

/**
 * Every factory shown here issues ad; sharing is never returned.
 */
public enum IncentiveActionType {
	ad, sharing
}
