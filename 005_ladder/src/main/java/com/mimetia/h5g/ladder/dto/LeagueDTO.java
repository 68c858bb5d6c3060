/*
 * Carries a League aggregate's data field for field, holding 20 fields in all. The League
 * constructor copies every field in, and toEntity builds a new League from them. Any field added
 * must be handled in both methods for it to survive the conversion in both directions.
 */
package com.mimetia.h5g.ladder.dto;

import com.mimetia.h5g.ladder.aggr.League;

/**
 * 段位记录
 */
public class LeagueDTO {

	private String id;
	private Long globalId;
	private Integer seasonId;
	/**
	 * A DTO built with the no-argument constructor starts with score, lv and rankLevel at 1, and
	 * with all counters and promotionStep at 0. id, globalId, seasonId and both times start null.
	 */
	private Integer score = 1;
	private Integer lv = 1;
	private Integer rankLevel = 1;
	private Integer winTimes = 0;
	private Integer continuousWinTimes = 0;
	private Integer lossTimes = 0;
	private Integer continuousLossTimes = 0;
	private Integer killNumber = 0;
	private Integer deathNumber = 0;
	/**
	 * The ratio is stored as given; nothing here derives it from killNumber and deathNumber.
	 */
	private Double killAndDeathRatio = 0d;
	private Integer promotion = 0;
	/**
	 * The two promotion strings default to empty rather than null.
	 */
	private String promotionResult = "";
	private String promotionScore = "";
	private Integer promotionStep = 0;
	private Integer protectTimes = 0;
	private Long updateTime;
	private Long createTime;
	
	public LeagueDTO () {
		
	}
	
	/**
	 * Copies all 20 fields straight from the League, replacing every field default, including with
	 * null where a getter returns null. A null League throws NullPointerException at the first
	 * getter.
	 */
	public LeagueDTO (League league) {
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

	public Integer getPromotionStep() {
		return promotionStep;
	}

	public void setPromotionStep(Integer promotionStep) {
		this.promotionStep = promotionStep;
	}

	public Integer getProtectTimes() {
		return protectTimes;
	}

	public void setProtectTimes(Integer protectTimes) {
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
	 * globalId and seasonId go through the League constructor, and the remaining 18 fields are set
	 * one by one with setters.
	 */
	public League toEntity () {
		League league = new League(globalId,seasonId);
		league.setId(id);
		league.setScore(score);
		league.setLv(lv);
		league.setRankLevel(rankLevel);
		league.setWinTimes(winTimes);
		league.setContinuousWinTimes(continuousWinTimes);
		league.setLossTimes(lossTimes);
		league.setContinuousLossTimes(continuousLossTimes);
		league.setKillNumber(killNumber);
		league.setDeathNumber(deathNumber);
		league.setKillAndDeathRatio(killAndDeathRatio);
		league.setPromotion(promotion);
		league.setPromotionResult(promotionResult);
		league.setPromotionScore(promotionScore);
		league.setPromotionStep(promotionStep);
		league.setProtectTimes(protectTimes);
		league.setUpdateTime(updateTime);
		league.setCreateTime(createTime);
		return league;
	}
	
	
}
