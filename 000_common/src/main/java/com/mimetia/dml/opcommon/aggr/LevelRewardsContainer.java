/*
 * Gives access to a LevelRewards table; it declares nothing else.
 */
package com.mimetia.dml.opcommon.aggr;

public interface LevelRewardsContainer {

	LevelRewards getLevelRewards();

}
