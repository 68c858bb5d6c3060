package com.mimetia.dml.opcommon.aggr;

import java.util.Arrays;

/**
 * The exp needed at each level to reach the next one: entry L takes level L to L + 1.
 */
public class LevelNeedExps {

	private int[] levelNeedExpArray = new int[0];

	public void addExp(int exp) {
		levelNeedExpArray = Arrays.copyOf(levelNeedExpArray, levelNeedExpArray.length + 1);
		levelNeedExpArray[levelNeedExpArray.length - 1] = exp;
	}

	public int[] getLevelNeedExpArray() {
		return levelNeedExpArray;
	}

	public void setLevelNeedExpArray(int... levelNeedExpArray) {
		this.levelNeedExpArray = levelNeedExpArray;
	}

	/**
	 * The exp needed at level to reach the next one, 0 past the last level.
	 */
	public int levelExp(int level) {
		return level >= 0 && level < levelNeedExpArray.length ? levelNeedExpArray[level] : 0;
	}

	public int levelsCount() {
		return levelNeedExpArray.length;
	}

	/**
	 * The exp needed from level 0 to pass level (to reach level + 1).
	 */
	public int getTotalExpsNeedForLevel(int level) {
		int total = 0;
		for (int i = 0; i <= level && i < levelNeedExpArray.length; i++) {
			total += levelNeedExpArray[i];
		}
		return total;
	}

}
