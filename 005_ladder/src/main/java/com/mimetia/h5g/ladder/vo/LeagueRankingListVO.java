/*
 * Holds one player's row on the league ranking board: the identity fields, the place and
 * percentile, and the tier, score and kill figures. Level, tier stage and score start at 1, while
 * the other numeric fields start at 0. memberId is a boxed Long, so it can be null when no
 * personal-center id is known, whereas globalId is always a number that defaults to 0.
 */
package com.mimetia.h5g.ladder.vo;

/**
 * 排行榜用户信息vo
 */
public class LeagueRankingListVO {

    /**全局用户id*/
    private long globalId;

    /**个人中心id*/
    private Long memberId;

    /**昵称*/
    private String nickName;

    /**头像*/
    private String avatar;

    /** 排名 */
    private int rank;

    /** 百分比*/
    private int rankPercent;

    /** 段位等级*/
    private int lv = 1;

    /** 段位*/
    private int rankSect = 1;

    /** 分数*/
    private int score = 1;

    /** 段位图标*/
    private int rankIcon;

    /** 星星数量*/
    private int starsNum;

    /** 杀敌数 */
    private int killNumber;

    /**
     * The primitive global id defaults to 0 when it is never set.
     */
    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    /**
     * This can return null because memberId is a boxed Long with no default.
     */
    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRankPercent() {
        return rankPercent;
    }

    public void setRankPercent(int rankPercent) {
        this.rankPercent = rankPercent;
    }

    /**
     * Returns 1 until the value is set, matching the field default.
     */
    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    /**
     * Returns 1 until the value is set, matching the field default.
     */
    public int getRankSect() {
        return rankSect;
    }

    public void setRankSect(int rankSect) {
        this.rankSect = rankSect;
    }

    /**
     * Returns 1 until the value is set, matching the field default.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(int rankIcon) {
        this.rankIcon = rankIcon;
    }

    public int getStarsNum() {
        return starsNum;
    }

    public void setStarsNum(int starsNum) {
        this.starsNum = starsNum;
    }

    public int getKillNumber() {
        return killNumber;
    }

    public void setKillNumber(int killNumber) {
        this.killNumber = killNumber;
    }
}
