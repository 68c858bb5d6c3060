package com.mimetia.h5g.smo.members;

/**
 * A snapshot of one member's league standing for a season: season identity and time range, score
 * and rank, win, loss and kill tallies, promotion state and a creation time. Every value is set
 * directly through setters, and nothing is computed or cross-checked here. The fields mix
 * primitives and boxed types, so some default to 0 while others stay null until set.
 */
public class LeagueSMO {
    /**
     * A primitive id that is 0 when unset, unlike createTime below, which is a nullable Long.
     */
    private long globalId;
    /**
     * A boxed Integer, so a missing season stays null, and unboxing it into an int without a check
     * throws NullPointerException.
     */
    private Integer seasonId;
    private String seasonName;
    /**
     * Start and end are primitive longs, and the class does not check that the start comes before
     * the end.
     */
    private long seasonStartTime;
    private long seasonEndTime;
    /**
     * Score, level and rank level are all nullable Integers.
     */
    private Integer score;
    private Integer lv;
    private Integer rankLevel;
    private String name;
    /**
     * starsNum, rankIcon, promotionStep and protectTimes are primitives and read 0 when never set.
     */
    private int starsNum;
    private int rankIcon;
    /**
     * Win, loss and streak counts are kept separately, and nothing here resets a streak when the
     * opposite result is recorded.
     */
    private Integer winTimes;
    private Integer continuousWinTimes;
    private Integer lossTimes;
    private Integer continuousLossTimes;
    private Integer killNumber;
    private Integer deathNumber;
    /**
     * Stored as given rather than derived from killNumber and deathNumber; for example, 10 kills
     * and 4 deaths appear as 2.5 only if the caller sets that value.
     */
    private Double killAndDeathRatio;
    private Integer promotion;
    /**
     * The promotion result and promotion score are free strings, with no format enforced here.
     */
    private String promotionResult;
    private String promotionScore;
    private int promotionStep;
    private int protectTimes;
    private Long createTime;

    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public Integer getSeasonId() { return seasonId; }
    public void setSeasonId(Integer seasonId) { this.seasonId = seasonId; }
    public String getSeasonName() { return seasonName; }
    public void setSeasonName(String seasonName) { this.seasonName = seasonName; }
    public long getSeasonStartTime() { return seasonStartTime; }
    public void setSeasonStartTime(long seasonStartTime) { this.seasonStartTime = seasonStartTime; }
    public long getSeasonEndTime() { return seasonEndTime; }
    public void setSeasonEndTime(long seasonEndTime) { this.seasonEndTime = seasonEndTime; }
    public Integer getScore() { return score; }
    public void setScore(Integer score) { this.score = score; }
    public Integer getLv() { return lv; }
    public void setLv(Integer lv) { this.lv = lv; }
    public Integer getRankLevel() { return rankLevel; }
    public void setRankLevel(Integer rankLevel) { this.rankLevel = rankLevel; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStarsNum() { return starsNum; }
    public void setStarsNum(int starsNum) { this.starsNum = starsNum; }
    public int getRankIcon() { return rankIcon; }
    public void setRankIcon(int rankIcon) { this.rankIcon = rankIcon; }
    public Integer getWinTimes() { return winTimes; }
    public void setWinTimes(Integer winTimes) { this.winTimes = winTimes; }
    public Integer getContinuousWinTimes() { return continuousWinTimes; }
    public void setContinuousWinTimes(Integer continuousWinTimes) { this.continuousWinTimes = continuousWinTimes; }
    public Integer getLossTimes() { return lossTimes; }
    public void setLossTimes(Integer lossTimes) { this.lossTimes = lossTimes; }
    public Integer getContinuousLossTimes() { return continuousLossTimes; }
    public void setContinuousLossTimes(Integer continuousLossTimes) { this.continuousLossTimes = continuousLossTimes; }
    public Integer getKillNumber() { return killNumber; }
    public void setKillNumber(Integer killNumber) { this.killNumber = killNumber; }
    public Integer getDeathNumber() { return deathNumber; }
    public void setDeathNumber(Integer deathNumber) { this.deathNumber = deathNumber; }
    public Double getKillAndDeathRatio() { return killAndDeathRatio; }
    public void setKillAndDeathRatio(Double killAndDeathRatio) { this.killAndDeathRatio = killAndDeathRatio; }
    public Integer getPromotion() { return promotion; }
    public void setPromotion(Integer promotion) { this.promotion = promotion; }
    public String getPromotionResult() { return promotionResult; }
    public void setPromotionResult(String promotionResult) { this.promotionResult = promotionResult; }
    public String getPromotionScore() { return promotionScore; }
    public void setPromotionScore(String promotionScore) { this.promotionScore = promotionScore; }
    public int getPromotionStep() { return promotionStep; }
    public void setPromotionStep(int promotionStep) { this.promotionStep = promotionStep; }
    public int getProtectTimes() { return protectTimes; }
    public void setProtectTimes(int protectTimes) { this.protectTimes = protectTimes; }
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
}
