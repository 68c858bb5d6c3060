/*
 * Holds the inputs for one automated league run: per-member values in separate arrays and
 * room-wide settings as single fields. The kinds of per-member values (kill factor, kill and
 * killed counts, team, normal-battle flag, duration) are the same as those taken by the
 * seven-argument PPBBattlePlayerReport constructor. Nothing here ties the arrays together: their
 * lengths are not checked against each other or against playerSNum, and every array setter stores
 * the caller's array without copying. roomType and roomId start with fixed defaults that apply
 * unless their setters are called.
 */
package com.mimetia.h5g.ladder.aggr;

public class PPBLeagueAutomationData {


    /**
     * Member ids are held as strings here, while PPBLeagueAutomationResultData holds memberId as
     * an Integer.
     */
    private String[] memberId;
    private float lianshaXishu;//连杀系数
    private float lianShaAdded = 0f;//连杀加速
    private int hidePackNumber = 0;//隐藏包次数
    private int openPackSuccessNumber = 0;//开包成功次数
    private int roundNumber = 0;//总轮次
    private int aliveNumber = 0;//存活的时间

    /**
     * Boxed Integer arrays may hold null entries, and unboxing such an entry into an int throws
     * NullPointerException.
     */
    private Integer[] killCountArr;
    private Integer[] beKilledCountArr;
    private Integer[] teamArr;

    /**
     * A primitive array, so entries of a freshly created array are false, unlike the single-player
     * default of true in PPBBattlePlayerReport.
     */
    private boolean[] normalBattle;
    private int duration;
    private int playerSNum;
    /**
     * Used as is unless setRoomType is called.
     */
    private String roomType = "PPB";
    /**
     * Kept unless setRoomId is called.
     */
    private long roomId = 2222222;
    private int winScore;
    private int team1Score;
    private int team2Score;
    private double red;
    private double blue;

    public int getAliveNumber() {
        return aliveNumber;
    }

    public void setAliveNumber(int aliveNumber) {
        this.aliveNumber = aliveNumber;
    }

    public float getLianShaAdded() {
        return lianShaAdded;
    }

    public void setLianShaAdded(float lianShaAdded) {
        this.lianShaAdded = lianShaAdded;
    }

    public int getHidePackNumber() {
        return hidePackNumber;
    }

    public void setHidePackNumber(int hidePackNumber) {
        this.hidePackNumber = hidePackNumber;
    }

    public int getOpenPackSuccessNumber() {
        return openPackSuccessNumber;
    }

    public void setOpenPackSuccessNumber(int openPackSuccessNumber) {
        this.openPackSuccessNumber = openPackSuccessNumber;
    }

    public int getRoundNumber() {
        return roundNumber;
    }

    public void setRoundNumber(int roundNumber) {
        this.roundNumber = roundNumber;
    }

    /**
     * Returns the stored array itself; writing into it changes this object's data.
     */
    public String[] getMemberId() {
        return memberId;
    }

    public void setMemberId(String[] memberId) {
        this.memberId = memberId;
    }

    public double getRed() {
        return red;
    }

    public void setRed(double red) {
        this.red = red;
    }

    public double getBlue() {
        return blue;
    }

    public void setBlue(double blue) {
        this.blue = blue;
    }

    public boolean[] getNormalBattle() {
        return normalBattle;
    }

    public void setNormalBattle(boolean[] normalBattle) {
        this.normalBattle = normalBattle;
    }

    public int getPlayerSNum() {
        return playerSNum;
    }

    public void setPlayerSNum(int playerSNum) {
        this.playerSNum = playerSNum;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getWinScore() {
        return winScore;
    }

    public void setWinScore(int winScore) {
        this.winScore = winScore;
    }

    public int getTeam1Score() {
        return team1Score;
    }

    public void setTeam1Score(int team1Score) {
        this.team1Score = team1Score;
    }

    public int getTeam2Score() {
        return team2Score;
    }

    public void setTeam2Score(int team2Score) {
        this.team2Score = team2Score;
    }

    public float getLianshaXishu() {
        return lianshaXishu;
    }

    public void setLianshaXishu(float lianshaXishu) {
        this.lianshaXishu = lianshaXishu;
    }

    public Integer[] getKillCountArr() {
        return killCountArr;
    }

    public void setKillCountArr(Integer[] killCountArr) {
        this.killCountArr = killCountArr;
    }

    public Integer[] getBeKilledCountArr() {
        return beKilledCountArr;
    }

    public void setBeKilledCountArr(Integer[] beKilledCountArr) {
        this.beKilledCountArr = beKilledCountArr;
    }

    public Integer[] getTeamArr() {
        return teamArr;
    }

    public void setTeamArr(Integer[] teamArr) {
        this.teamArr = teamArr;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
