/*
 * Gives access to the exp table; setting a new table throws unless an implementation overrides it.
 */
package com.mimetia.dml.opcommon.aggr;

public interface LevelNeedExpsContainer {

	LevelNeedExps getLevelNeedExps();

	default int levelExp(int level) {
		return getLevelNeedExps().levelExp(level);
	}

	default void setLevelNeedExps(LevelNeedExps levelNeedExps) {
		throw new UnsupportedOperationException();
	}

}
