/*
 * Marker type for a reward; it declares no methods, and SimpleReward implements it.
 */
package com.mimetia.dml.opcommon.aggr;

public interface Reward {
}
