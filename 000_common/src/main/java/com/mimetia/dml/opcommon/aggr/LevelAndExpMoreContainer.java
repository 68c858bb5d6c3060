/*
 * Gives access to a LevelAndExpMore and reads the current level from it.
 */
package com.mimetia.dml.opcommon.aggr;

public interface LevelAndExpMoreContainer {

	LevelAndExpMore getLevelAndExpMore();

	default int getCurrentLevel() {
		return getLevelAndExpMore().getLevel();
	}

}
