package com.mimetia.dml.opcommon.aggr;

/**
 * A level and the exp gained beyond it.
 */
public class LevelAndExpMore {

	private int level;

	private int expMore;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getExpMore() {
		return expMore;
	}

	public void setExpMore(int expMore) {
		this.expMore = expMore;
	}

	/**
	 * Raises the level by levels, up to maxLevel.
	 */
	public void addLevel(int levels, int maxLevel) {
		level = Math.min(level + levels, maxLevel);
	}

}
