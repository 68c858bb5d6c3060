/*
 * Mutable per-player, per-season league record holding score, levels, win and loss counts, kill
 * statistics and promotion state. A new record starts at score, level and rank level 1, with every
 * counter at 0. from overwrites all twenty fields with a LeagueDTO's values. The class holds data
 * only: no method recomputes one field from another, so callers that update counts must keep
 * related fields in step themselves.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.h5g.ladder.dto.LeagueDTO;

public class League {
	/**
	 * The constructor does not set this, so it stays null until setId or from assigns it.
	 */
	private String id;
	private Long globalId;
	private Integer seasonId;
	private Integer score = 1;
	private Integer lv = 1;
	private Integer rankLevel = 1;// 排位等级
	/**
	 * Totals and consecutive counts are separate fields. Nothing here raises or resets one when
	 * the other changes.
	 */
	private Integer winTimes = 0;
	private Integer continuousWinTimes = 0;
	private Integer lossTimes = 0;
	private Integer continuousLossTimes = 0;
	private Integer killNumber = 0;
	private Integer deathNumber = 0;
	/**
	 * Stored, not derived: changes to killNumber and deathNumber leave this value as it is until
	 * setKillAndDeathRatio is called.
	 */
	private Double killAndDeathRatio = 0.0;
	
	private Integer promotion = 0; // 设置为1表示晋级赛
	private String promotionResult = ""; // 晋级结果
	private String promotionScore = ""; // 晋级战得分
	/**
	 * promotionStep and protectTimes are primitive ints, so unlike the boxed counters they can
	 * never hold null.
	 */
	private int promotionStep = 0; // 对于晋级赛的步骤记录
	private int protectTimes = 0; // 保级次数
	/**
	 * Both timestamps stay null on a fresh record; only their setters and from assign them.
	 */
	private Long updateTime; 
	private Long createTime;

	/**
	 * Sets only the two keys. Every other field keeps its initializer, so score, lv and rankLevel
	 * begin at 1.
	 */
	public League(Long globalId, Integer seasonId) {
		this.globalId = globalId;
		this.seasonId = seasonId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getGlobalId() {
		return globalId;
	}

	public void setGlobalId(Long globalId) {
		this.globalId = globalId;
	}

	public Integer getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(Integer seasonId) {
		this.seasonId = seasonId;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getLv() {
		return lv;
	}

	public void setLv(Integer lv) {
		this.lv = lv;
	}

	public Integer getRankLevel() {
		return rankLevel;
	}

	public void setRankLevel(Integer rankLevel) {
		this.rankLevel = rankLevel;
	}

	public Integer getWinTimes() {
		return winTimes;
	}

	public void setWinTimes(Integer winTimes) {
		this.winTimes = winTimes;
	}

	public Integer getContinuousWinTimes() {
		return continuousWinTimes;
	}

	public void setContinuousWinTimes(Integer continuousWinTimes) {
		this.continuousWinTimes = continuousWinTimes;
	}

	public Integer getLossTimes() {
		return lossTimes;
	}

	public void setLossTimes(Integer lossTimes) {
		this.lossTimes = lossTimes;
	}

	public Integer getContinuousLossTimes() {
		return continuousLossTimes;
	}

	public void setContinuousLossTimes(Integer continuousLossTimes) {
		this.continuousLossTimes = continuousLossTimes;
	}

	public Integer getKillNumber() {
		return killNumber;
	}

	public void setKillNumber(Integer killNumber) {
		this.killNumber = killNumber;
	}

	public Integer getDeathNumber() {
		return deathNumber;
	}

	public void setDeathNumber(Integer deathNumber) {
		this.deathNumber = deathNumber;
	}

	public Double getKillAndDeathRatio() {
		return killAndDeathRatio;
	}

	public void setKillAndDeathRatio(Double killAndDeathRatio) {
		this.killAndDeathRatio = killAndDeathRatio;
	}

	public Integer getPromotion() {
		return promotion;
	}

	public void setPromotion(Integer promotion) {
		this.promotion = promotion;
	}

	public String getPromotionResult() {
		return promotionResult;
	}

	public void setPromotionResult(String promotionResult) {
		this.promotionResult = promotionResult;
	}

	public String getPromotionScore() {
		return promotionScore;
	}

	public void setPromotionScore(String promotionScore) {
		this.promotionScore = promotionScore;
	}

	public int getPromotionStep() {
		return promotionStep;
	}

	public void setPromotionStep(int promotionStep) {
		this.promotionStep = promotionStep;
	}

	public int getProtectTimes() {
		return protectTimes;
	}

	public void setProtectTimes(int protectTimes) {
		this.protectTimes = protectTimes;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	/**
	 * Copies the DTO field by field, replacing every value set by the constructor or setters,
	 * including id. The DTO must not be null.
	 */
	public void from(final LeagueDTO league) {
		this.id = league.getId();
		this.globalId = league.getGlobalId();
		this.seasonId = league.getSeasonId();
		this.score = league.getScore();
		this.lv = league.getLv();
		this.rankLevel = league.getRankLevel();
		this.winTimes = league.getWinTimes();
		this.continuousWinTimes = league.getContinuousWinTimes();
		this.lossTimes = league.getLossTimes();
		this.continuousLossTimes = league.getContinuousLossTimes();
		this.killNumber = league.getKillNumber();
		this.deathNumber = league.getDeathNumber();
		this.killAndDeathRatio = league.getKillAndDeathRatio();
		this.promotion = league.getPromotion();
		this.promotionResult = league.getPromotionResult();
		this.promotionScore = league.getPromotionScore();
		this.promotionStep = league.getPromotionStep();
		this.protectTimes = league.getProtectTimes();
		this.updateTime = league.getUpdateTime();
		this.createTime = league.getCreateTime();
	}
}
