/*
 * Records a league battle outcome under a room id and a global id: rank state before and after the
 * battle, kill, death and assist counts, season and mode labels, the weapon used, promotion
 * progress and streak counters. Every field is a plain property with a getter and setter and no
 * logic, so each value is only as consistent as the code that fills it. For example, upgrade is
 * stored by itself and is not worked out by comparing the old and new levels.
 */
package com.mimetia.h5g.smo.athletic.league;

public class LeagueBattleReportSMO
{
    private long roomId;
    private long globalId;
    private boolean upgrade;
    /**
     * oldScore, oldLv and oldRankLevel mirror score, lv and rankLevel; keeping both sets lets a
     * reader work out a change, such as oldScore 1200 and score 1230 giving +30, but no delta is
     * stored here.
     */
    private int oldScore;
    private int oldLv;
    private int oldRankLevel;
    private int score;
    private int lv;
    private int rankLevel;
    private String rankName;
    private int starsNumber;
    private int rankIcon;
    /**
     * rankScoreMax sits beside score, but nothing here caps score at it or checks score against
     * it.
     */
    private int rankScoreMax;
    private int battleScore;
    private int seasonId;
    private String seasonName;
    /**
     * battleTime and createTime are long while duration is an int; the class does not relate the
     * three or fix their units.
     */
    private long battleTime;
    private String modeType;
    private String modeName;
    private int killNumber;
    private int deathNumber;
    private int assistsNumber;
    /**
     * result and ranking are bare ints whose coding comes from the writer; this class gives no
     * meaning to particular values.
     */
    private int result;
    private int ranking;
    /**
     * showScore is the only double, unlike the int score and battleScore, so it can hold a
     * fraction.
     */
    private double showScore;
    private String weaponCode;
    private String weaponName;
    /**
     * The promotion group is four loose fields: an int, a String result, an int step and a boolean
     * end flag; changing one never updates the others.
     */
    private int promotion;
    private String promotionResult;
    private int promotionStep;
    private boolean promotionEnd;
    /**
     * continuousWinTimes and protectTimes are plain counters with no bound or reset logic here.
     */
    private int continuousWinTimes;
    private int protectTimes;
    private int sceneId;
    private int duration;
    private long createTime;

    public long getRoomId () { return roomId; }
    public void setRoomId (long roomId) { this.roomId = roomId; }

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public boolean isUpgrade () { return upgrade; }
    public void setUpgrade (boolean upgrade) { this.upgrade = upgrade; }

    public int getOldScore () { return oldScore; }
    public void setOldScore (int oldScore) { this.oldScore = oldScore; }

    public int getOldLv () { return oldLv; }
    public void setOldLv (int oldLv) { this.oldLv = oldLv; }

    public int getOldRankLevel () { return oldRankLevel; }
    public void setOldRankLevel (int oldRankLevel) { this.oldRankLevel = oldRankLevel; }

    public int getScore () { return score; }
    public void setScore (int score) { this.score = score; }

    public int getLv () { return lv; }
    public void setLv (int lv) { this.lv = lv; }

    public int getRankLevel () { return rankLevel; }
    public void setRankLevel (int rankLevel) { this.rankLevel = rankLevel; }

    public String getRankName () { return rankName; }
    public void setRankName (String rankName) { this.rankName = rankName; }

    public int getStarsNumber () { return starsNumber; }
    public void setStarsNumber (int starsNumber) { this.starsNumber = starsNumber; }

    public int getRankIcon () { return rankIcon; }
    public void setRankIcon (int rankIcon) { this.rankIcon = rankIcon; }

    public int getRankScoreMax () { return rankScoreMax; }
    public void setRankScoreMax (int rankScoreMax) { this.rankScoreMax = rankScoreMax; }

    public int getBattleScore () { return battleScore; }
    public void setBattleScore (int battleScore) { this.battleScore = battleScore; }

    public int getSeasonId () { return seasonId; }
    public void setSeasonId (int seasonId) { this.seasonId = seasonId; }

    public String getSeasonName () { return seasonName; }
    public void setSeasonName (String seasonName) { this.seasonName = seasonName; }

    public long getBattleTime () { return battleTime; }
    public void setBattleTime (long battleTime) { this.battleTime = battleTime; }

    public String getModeType () { return modeType; }
    public void setModeType (String modeType) { this.modeType = modeType; }

    public String getModeName () { return modeName; }
    public void setModeName (String modeName) { this.modeName = modeName; }

    public int getKillNumber () { return killNumber; }
    public void setKillNumber (int killNumber) { this.killNumber = killNumber; }

    public int getDeathNumber () { return deathNumber; }
    public void setDeathNumber (int deathNumber) { this.deathNumber = deathNumber; }

    public int getAssistsNumber () { return assistsNumber; }
    public void setAssistsNumber (int assistsNumber) { this.assistsNumber = assistsNumber; }

    public int getResult () { return result; }
    public void setResult (int result) { this.result = result; }

    public int getRanking () { return ranking; }
    public void setRanking (int ranking) { this.ranking = ranking; }

    public double getShowScore () { return showScore; }
    public void setShowScore (double showScore) { this.showScore = showScore; }

    public String getWeaponCode () { return weaponCode; }
    public void setWeaponCode (String weaponCode) { this.weaponCode = weaponCode; }

    public String getWeaponName () { return weaponName; }
    public void setWeaponName (String weaponName) { this.weaponName = weaponName; }

    public int getPromotion () { return promotion; }
    public void setPromotion (int promotion) { this.promotion = promotion; }

    public String getPromotionResult () { return promotionResult; }
    public void setPromotionResult (String promotionResult) { this.promotionResult = promotionResult; }

    public int getPromotionStep () { return promotionStep; }
    public void setPromotionStep (int promotionStep) { this.promotionStep = promotionStep; }

    public boolean isPromotionEnd () { return promotionEnd; }
    public void setPromotionEnd (boolean promotionEnd) { this.promotionEnd = promotionEnd; }

    public int getContinuousWinTimes () { return continuousWinTimes; }
    public void setContinuousWinTimes (int continuousWinTimes) { this.continuousWinTimes = continuousWinTimes; }

    public int getProtectTimes () { return protectTimes; }
    public void setProtectTimes (int protectTimes) { this.protectTimes = protectTimes; }

    public int getSceneId () { return sceneId; }
    public void setSceneId (int sceneId) { this.sceneId = sceneId; }

    public int getDuration () { return duration; }
    public void setDuration (int duration) { this.duration = duration; }

    public long getCreateTime () { return createTime; }
    public void setCreateTime (long createTime) { this.createTime = createTime; }
}
