/*
 * Holds per-level experience needs in a LevelNeedExps. The maximum level is the array length, so
 * ExpLevels(100, 200, 300) gives max level 3. levelExp hands lookups to LevelNeedExps. With the
 * no-argument constructor, setLevelNeedExps must run before either read.
 */
package com.mimetia.h5g.fss.aggr;

import com.mimetia.dml.opcommon.aggr.LevelNeedExps;
import com.mimetia.dml.opcommon.aggr.LevelNeedExpsContainer;

public class ExpLevels implements LevelNeedExpsContainer {

	private LevelNeedExps levelNeedExps;

	public ExpLevels() {
	}

	public ExpLevels(int... levelNeedExpArray) {
		this.levelNeedExps = new LevelNeedExps();
		this.levelNeedExps.setLevelNeedExpArray(levelNeedExpArray);
	}
	
	public int getMaxLevel() {
		return levelNeedExps.getLevelNeedExpArray().length;
	}

	@Override
	public int levelExp(int level) {
		return levelNeedExps.levelExp(level);
	}


	@Override
	public LevelNeedExps getLevelNeedExps() {
		return levelNeedExps;
	}

	@Override
	public void setLevelNeedExps(LevelNeedExps levelNeedExps) {
		this.levelNeedExps = levelNeedExps;
	}
	
}
