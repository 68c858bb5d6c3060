/*
 * Pairs per-level resource ids with the experience thresholds that each level needs, and exposes
 * both by level number. The varargs constructor wraps the threshold array in a new LevelNeedExps.
 * The no-arg constructor leaves both fields null, so the setters must fill them before any lookup.
 */
package com.mimetia.h5g.adv.aggr;

import com.mimetia.dml.opcommon.aggr.LevelNeedExps;
import com.mimetia.dml.opcommon.aggr.LevelNeedExpsContainer;

import java.util.List;

public class Levels implements LevelNeedExpsContainer {
	private List<String> levelResList;
	
	private LevelNeedExps levelNeedExps;
	
	public Levels() {
		
	}
	
	public Levels(List<String> levelResList, int... levelNeedExpArray) {
		this.levelResList = levelResList;
		levelNeedExps = new LevelNeedExps();
		levelNeedExps.setLevelNeedExpArray(levelNeedExpArray);
	}
	
	public String levelRes(int level) {
		// Indexed directly by level, so level n reads list index n.
		return levelResList.get(level);
	}
	
	/**
	 * The maximum level is the length of the threshold array, e.g. five thresholds give 5.
	 */
	public int getMaxLevel() {
		return levelNeedExps.getLevelNeedExpArray().length;
	}
	
	public int levelExp(int level) {
		return levelNeedExps.levelExp(level);
	}
	
	@Override
	public LevelNeedExps getLevelNeedExps() {
		return levelNeedExps;
	}

	public void setLevelNeedExps(LevelNeedExps levelNeedExps) {
		this.levelNeedExps = levelNeedExps;
	}

	public int levelsCount() {
		return levelNeedExps.levelsCount();
	}

	public List<String> getLevelResList() {
		return levelResList;
	}

	public void setLevelResList(List<String> levelResList) {
		this.levelResList = levelResList;
	}
	
}
