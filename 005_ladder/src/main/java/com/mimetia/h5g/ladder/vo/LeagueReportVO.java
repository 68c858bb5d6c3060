/*
 * Carries one player's league outcome after a match: the result, whether the rank changed, the new
 * rank level and stage, stars and icon, and win points before and after. It also holds the
 * promotion-series state, a display score, the points gained this match and the ranking after a
 * series. Most fields start at 0 or null; promotionEnd starts true, so a report with no series
 * data reads as a finished series.
 */
package com.mimetia.h5g.ladder.vo;

public class LeagueReportVO {

    /**globalId */
    private long globalId;

    /** 结果：1胜利 0失败 */
    private int result;

    /** 是否晋级或者掉级*/
    private boolean upgrade;

    /** 等级 */
    private int rankLv;

    /** 段位名称 */
    private String rankName;

    /** 段位阶数 */
    private int rankSect;

    /** 星星数量 */
    private int starsNum;

    /** 段位图标 */
    private int rankIcon;

    /** 胜点 */
    private int rankScore;

    /** 晋级所需胜点 */
    private int rankScoreMax;

    /** 原胜点 */
    private int rankOldScore;

    /** 连胜次数 */
    private int continuousWinTimes;


    /** 升级模式 */
    private int promotion = 0;

    /** 晋级赛 */
    private String[] promotionList;

    /** 晋级赛是否结束（默认已结束） */
    private boolean promotionEnd = true;

    /** 临时展示积分*/
    private double showScore = 0.0;

    /** 本次获取积分*/
    private int battleScore;

    /** 晋级赛结束后排名*/
    private int ranking = 0;

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * True when the match moved the player to a higher or lower rank.
     */
    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public int getRankLv() {
        return rankLv;
    }

    public void setRankLv(int rankLv) {
        this.rankLv = rankLv;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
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

    public int getRankScore() {
        return rankScore;
    }

    public void setRankScore(int rankScore) {
        this.rankScore = rankScore;
    }

    /**
     * Pairs with getRankScore: the current points out of this maximum needed to advance.
     */
    public int getRankScoreMax() {
        return rankScoreMax;
    }

    public void setRankScoreMax(int rankScoreMax) {
        this.rankScoreMax = rankScoreMax;
    }

    /**
     * The points held before this match, so the change is rankScore minus rankOldScore; for
     * example, 40 and 55 show a gain of 15.
     */
    public int getRankOldScore() {
        return rankOldScore;
    }

    public void setRankOldScore(int rankOldScore) {
        this.rankOldScore = rankOldScore;
    }

    public int getContinuousWinTimes() {
        return continuousWinTimes;
    }

    public void setContinuousWinTimes(int continuousWinTimes) {
        this.continuousWinTimes = continuousWinTimes;
    }

    /**
     * Returns 0 unless a promotion mode has been set.
     */
    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this report.
     */
    public String[] getPromotionList() {
        return promotionList;
    }

    /**
     * The array is kept by reference and is not copied.
     */
    public void setPromotionList(String[] promotionList) {
        this.promotionList = promotionList;
    }

    /**
     * Returns true until it is set false, so an unset report counts as a series that has already
     * ended.
     */
    public boolean isPromotionEnd() {
        return promotionEnd;
    }

    public void setPromotionEnd(boolean promotionEnd) {
        this.promotionEnd = promotionEnd;
    }

    /**
     * Returns 0.0 unless set, and it is kept apart from the integer score fields.
     */
    public double getShowScore() {
        return showScore;
    }

    public void setShowScore(double showScore) {
        this.showScore = showScore;
    }

    public int getBattleScore() {
        return battleScore;
    }

    public void setBattleScore(int battleScore) {
        this.battleScore = battleScore;
    }

    /**
     * Returns 0 until the place after a finished series is recorded.
     */
    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
