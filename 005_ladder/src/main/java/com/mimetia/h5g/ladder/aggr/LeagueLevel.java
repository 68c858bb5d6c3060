/*
 * Mutable bean for one rank-level configuration entry. It has getters and setters only. Its
 * numbers default to 0, lvDown to false and name to null until set.
 */
package com.mimetia.h5g.ladder.aggr;

/**
 * 排位分对应信息
 **/
public class LeagueLevel {
	private int id;
	private int rankLv;
	private String name;
	private int rankSect;
	private int starsNum;
	private int rankIcon;
	/**
	 * No check here ties scoreLow to scoreMax; both are kept exactly as given.
	 */
	private int scoreMax;
	private int scoreLow;
	private boolean lvDown;
	/**
	 * The accessors use a lower-case k after get and set, so bean introspection derives the
	 * property names kExplodeFactor and kFactor, which match the fields.
	 */
	private int kExplodeFactor;
	private int kFactor;
	private int lvContributeScore;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getRankLv() {
		return rankLv;
	}
	public void setRankLv(int rankLv) {
		this.rankLv = rankLv;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getRankSect() {
		return rankSect;
	}
	public void setRankSect(int rankSect) {
		this.rankSect = rankSect;
	}
	public int getStarsNum() {
		return starsNum;
	}
	public void setStarsNum(int starsNum) {
		this.starsNum = starsNum;
	}
	public int getRankIcon() {
		return rankIcon;
	}
	public void setRankIcon(int rankIcon) {
		this.rankIcon = rankIcon;
	}
	public int getScoreMax() {
		return scoreMax;
	}
	public void setScoreMax(int scoreMax) {
		this.scoreMax = scoreMax;
	}
	public int getScoreLow() {
		return scoreLow;
	}
	public void setScoreLow(int scoreLow) {
		this.scoreLow = scoreLow;
	}
	public boolean isLvDown() {
		return lvDown;
	}
	public void setLvDown(boolean lvDown) {
		this.lvDown = lvDown;
	}
	public int getkExplodeFactor() {
		return kExplodeFactor;
	}
	public void setkExplodeFactor(int kExplodeFactor) {
		this.kExplodeFactor = kExplodeFactor;
	}
	public int getkFactor() {
		return kFactor;
	}
	public void setkFactor(int kFactor) {
		this.kFactor = kFactor;
	}
	public int getLvContributeScore() {
		return lvContributeScore;
	}
	public void setLvContributeScore(int lvContributeScore) {
		this.lvContributeScore = lvContributeScore;
	}
	
}
