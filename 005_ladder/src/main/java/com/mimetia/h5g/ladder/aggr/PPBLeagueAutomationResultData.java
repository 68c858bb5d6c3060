package com.mimetia.h5g.ladder.aggr;

/**
 * Holds one member's result from an automated league run: id, score, kill and killed counts and
 * promotion place, with plain getters and setters that do no checks.
 */
public class PPBLeagueAutomationResultData {

    /**
     * Boxed, so it stays null until set, while the int fields start at 0.
     */
    private Integer memberId;
    private int score;
    private int killNumber;
    private int beKillNumber;
    private int promotion;//晋级名次

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getKillNumber() {
        return killNumber;
    }

    public void setKillNumber(int killNumber) {
        this.killNumber = killNumber;
    }

    public int getBeKillNumber() {
        return beKillNumber;
    }

    public void setBeKillNumber(int beKillNumber) {
        this.beKillNumber = beKillNumber;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }
}
