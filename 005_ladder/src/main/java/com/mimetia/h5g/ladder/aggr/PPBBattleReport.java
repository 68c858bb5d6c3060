/*
 * Collects the outcome of one room's battle: human player reports in a map, bot reports in a list,
 * and either team scores or winner data. The two constructors fill different subsets. The
 * seven-argument one sets scores and winScore, leaving winTeam, acePlayerId and reportTime at 0.
 * The ten-argument one sets winner, ace, time, race type and scene, leaving the scores at 0.
 * Callers read a single player's report through getPlayerReport.
 */
package com.mimetia.h5g.ladder.aggr;

import java.util.List;
import java.util.Map;

public class PPBBattleReport {
    private long roomId;
    //单个玩家战斗结果
    private Map<Long, PPBBattlePlayerReport> playersReports;
    private List<PPBBattlePlayerReport> botsReports;
    //获胜的队伍
    private int winTeam = 0;
    private long team1Score = 0;
    private long team2Score = 0;
    private int winScore = 0;

    private long acePlayerId;
    private long reportTime;
    private String playMode;
    private int raceType;
    private int sceneId;
    private int battleTime;

    /**
     * The int team scores widen into the long fields; winTeam and acePlayerId stay 0 with this
     * constructor.
     */
    public PPBBattleReport(long roomId, Map<Long, PPBBattlePlayerReport> playersReports, List<PPBBattlePlayerReport> botsReports, String playMode, int winScore,
                           int team1Score, int team2Score) {
        this.roomId = roomId;
        this.playersReports = playersReports;
        this.botsReports = botsReports;
        this.playMode = playMode;
        this.winScore = winScore;
        this.team1Score = team1Score;
        this.team2Score = team2Score;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Team scores and winScore stay 0 with this constructor.
     */
    public PPBBattleReport(long roomId, int winTeam, long acePlayerId, Map<Long, PPBBattlePlayerReport> playersReports,
                           List<PPBBattlePlayerReport> botsReports, long reportTime, int battleTime,
                           String playMode, int raceType, int sceneId) {
        this.roomId = roomId;
        this.winTeam = winTeam;
        this.acePlayerId = acePlayerId;
        this.playersReports = playersReports;
        this.botsReports = botsReports;
        this.reportTime = reportTime;
        this.battleTime = battleTime;
        this.playMode = playMode;
        this.raceType = raceType;
        this.sceneId = sceneId;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Returns null when no report is stored under playerId; if the map was passed in as null, this
     * call throws NullPointerException.
     */
    public PPBBattlePlayerReport getPlayerReport(long playerId) {
        return playersReports.get(playerId);
    }

    public Map<Long, PPBBattlePlayerReport> getPlayersReports() {
        return playersReports;
    }

    public List<PPBBattlePlayerReport> getBotsReports() {
        return botsReports;
    }

    public void setBotsReports(List<PPBBattlePlayerReport> botsReports) {
        this.botsReports = botsReports;
    }

    /**
     * No setter exists, so winTeam is only nonzero when the ten-argument constructor supplied it.
     */
    public int getWinTeam() {
        return winTeam;
    }

    public long getTeam1Score() {
        return team1Score;
    }

    public void setTeam1Score(long team1Score) {
        this.team1Score = team1Score;
    }

    public long getTeam2Score() {
        return team2Score;
    }

    public void setTeam2Score(long team2Score) {
        this.team2Score = team2Score;
    }

    public int getWinScore() {
        return winScore;
    }

    public void setWinScore(int winScore) {
        this.winScore = winScore;
    }

    public long getAcePlayerId() {
        return this.acePlayerId;
    }

    public long getReportTime() {
        return reportTime;
    }

    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public int getRaceType() {
        return raceType;
    }

    public void setRaceType(int raceType) {
        this.raceType = raceType;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getBattleTime() {
        return battleTime;
    }

    public void setBattleTime(int battleTime) {
        this.battleTime = battleTime;
    }
}
