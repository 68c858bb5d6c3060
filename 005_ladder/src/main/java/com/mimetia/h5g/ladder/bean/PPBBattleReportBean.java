/*
 * Holds one room's battle outcome: winning team, two team scores, ace, bio ace, max-live and
 * max-infection player ids, play mode, race type, scene, start and play times, report lists for
 * players and for bots, and a map of Long to Long seeds. The thirteen-argument constructor fills
 * every field except bioAcePlayerId, maxLivePlayerId, maxInfectionPlayerId and createTime. The
 * first three stay 0 until their setters run, and createTime comes from its initializer in both
 * constructors.
 */
package com.mimetia.h5g.ladder.bean;

import com.mimetia.h5g.ladder.aggr.PPBBattlePlayerReport;

import java.util.List;
import java.util.Map;

public class PPBBattleReportBean
{

    private long roomId;

    /**
     * These explicit zeros match Java's default, so a fresh no-argument instance reads 0 for
     * winTeam and both team scores.
     */
    private int winTeam = 0;

    private long team1Score = 0;

    private long team2Score = 0;

    /**
     * 0 is also the value left when no id is set, so a player whose id is 0 cannot be told apart
     * from none here.
     */
    private long acePlayerId;
    private long bioAcePlayerId;
    private long maxLivePlayerId;
    private long maxInfectionPlayerId;

    /**
     * Evaluated when an instance is created, by either constructor, so it holds that moment in
     * milliseconds since the epoch; setCreateTime replaces it.
     */
    private long createTime = System.currentTimeMillis();

    private String playMode;

    private int raceType;

    private int sceneId;

    private long startTime;

    private long playTime;

    /**
     * The lists and the seed map stay null on the no-argument path until set. The constructor and
     * the setters both keep the caller's object by reference, so outside changes show through.
     */
    private List<PPBBattlePlayerReport> playersReports;

    private List<PPBBattlePlayerReport> botsReports;

    private Map<Long, Long> playerRandomSeeds;

    public PPBBattleReportBean ()
    {
    }

    /**
     * acePlayerId sits right after the two team scores, and playMode sits before the ints raceType
     * and sceneId. Swapping two adjacent long or int arguments still compiles, so argument order
     * must be checked by hand.
     */
    public PPBBattleReportBean (long roomId, int winTeam, long team1Score, long team2Score, long acePlayerId,
        String playMode, int raceType, int sceneId, long startTime, long playTime,
        List<PPBBattlePlayerReport> playersReports, List<PPBBattlePlayerReport> botsReports,
        Map<Long, Long> playerRandomSeeds)
    {
        this.roomId = roomId;
        this.winTeam = winTeam;
        this.team1Score = team1Score;
        this.team2Score = team2Score;
        this.acePlayerId = acePlayerId;
        this.playMode = playMode;
        this.raceType = raceType;
        this.sceneId = sceneId;
        this.startTime = startTime;
        this.playTime = playTime;
        this.playersReports = playersReports;
        this.botsReports = botsReports;
        this.playerRandomSeeds = playerRandomSeeds;
    }

    public long getRoomId ()
    {
        return roomId;
    }

    public void setRoomId (long roomId)
    {
        this.roomId = roomId;
    }

    public long getCreateTime ()
    {
        return createTime;
    }

    public void setCreateTime (long createTime)
    {
        this.createTime = createTime;
    }

    public int getWinTeam ()
    {
        return winTeam;
    }

    public void setWinTeam (int winTeam)
    {
        this.winTeam = winTeam;
    }

    public long getTeam1Score ()
    {
        return team1Score;
    }

    public void setTeam1Score (long team1Score)
    {
        this.team1Score = team1Score;
    }

    public long getTeam2Score ()
    {
        return team2Score;
    }

    public void setTeam2Score (long team2Score)
    {
        this.team2Score = team2Score;
    }

    public long getAcePlayerId ()
    {
        return acePlayerId;
    }

    public void setAcePlayerId (long acePlayerId)
    {
        this.acePlayerId = acePlayerId;
    }

    public List<PPBBattlePlayerReport> getPlayersReports ()
    {
        return playersReports;
    }

    public void setPlayersReports (List<PPBBattlePlayerReport> playersReports)
    {
        this.playersReports = playersReports;
    }

    public List<PPBBattlePlayerReport> getBotsReports ()
    {
        return botsReports;
    }

    public void setBotsReports (List<PPBBattlePlayerReport> botsReports)
    {
        this.botsReports = botsReports;
    }

    public String getPlayMode ()
    {
        return playMode;
    }

    public void setPlayMode (String playMode)
    {
        this.playMode = playMode;
    }

    public int getRaceType ()
    {
        return raceType;
    }

    public void setRaceType (int raceType)
    {
        this.raceType = raceType;
    }

    public int getSceneId ()
    {
        return sceneId;
    }

    public void setSceneId (int sceneId)
    {
        this.sceneId = sceneId;
    }

    public long getStartTime ()
    {
        return startTime;
    }

    public void setStartTime (long startTime)
    {
        this.startTime = startTime;
    }

    public long getPlayTime ()
    {
        return playTime;
    }

    public void setPlayTime (long playTime)
    {
        this.playTime = playTime;
    }

    public long getBioAcePlayerId ()
    {
        return bioAcePlayerId;
    }

    public void setBioAcePlayerId (long bioAcePlayerId)
    {
        this.bioAcePlayerId = bioAcePlayerId;
    }

    public long getMaxLivePlayerId ()
    {
        return maxLivePlayerId;
    }

    public void setMaxLivePlayerId (long maxLivePlayerId)
    {
        this.maxLivePlayerId = maxLivePlayerId;
    }

    public long getMaxInfectionPlayerId ()
    {
        return maxInfectionPlayerId;
    }

    public void setMaxInfectionPlayerId (long maxInfectionPlayerId)
    {
        this.maxInfectionPlayerId = maxInfectionPlayerId;
    }

    /**
     * Returns the stored map itself, or null if none was given.
     */
    public Map<Long, Long> getPlayerRandomSeeds ()
    {
        return playerRandomSeeds;
    }

    public void setPlayerRandomSeeds (Map<Long, Long> playerRandomSeeds)
    {
        this.playerRandomSeeds = playerRandomSeeds;
    }
}
