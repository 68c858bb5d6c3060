/*
 * Holds one battle's summary: two lists of per-player report objects, the winning team number, an
 * ace id, the battle time, two team scores and a win score, all behind plain getters and setters
 * with no checks.
 */
package com.mimetia.h5g.smo.athletic.battle;

import java.util.List;

public class BattleReportSMO
{
    /**
     * Both lists use the same element type; the setter stores the list it is given, so callers see
     * exactly that list, or null if none was set.
     */
    private List<BattlePlayerReportSMO> playersReports;
    private List<BattlePlayerReportSMO> botsReports;
    private int winTeam;
    private long aceGlobalId;
    private int battleTime;
    /**
     * The team scores are long while winTeam and winScore are int, and nothing here ties winTeam
     * to whichever score is larger.
     */
    private long team1Score;
    private long team2Score;
    private int winScore;

    public List<BattlePlayerReportSMO> getPlayersReports () { return playersReports; }
    public void setPlayersReports (List<BattlePlayerReportSMO> playersReports) { this.playersReports = playersReports; }

    public List<BattlePlayerReportSMO> getBotsReports () { return botsReports; }
    public void setBotsReports (List<BattlePlayerReportSMO> botsReports) { this.botsReports = botsReports; }

    public int getWinTeam () { return winTeam; }
    public void setWinTeam (int winTeam) { this.winTeam = winTeam; }

    public long getAceGlobalId () { return aceGlobalId; }
    public void setAceGlobalId (long aceGlobalId) { this.aceGlobalId = aceGlobalId; }

    public int getBattleTime () { return battleTime; }
    public void setBattleTime (int battleTime) { this.battleTime = battleTime; }

    public long getTeam1Score () { return team1Score; }
    public void setTeam1Score (long team1Score) { this.team1Score = team1Score; }

    public long getTeam2Score () { return team2Score; }
    public void setTeam2Score (long team2Score) { this.team2Score = team2Score; }

    public int getWinScore () { return winScore; }
    public void setWinScore (int winScore) { this.winScore = winScore; }
}
