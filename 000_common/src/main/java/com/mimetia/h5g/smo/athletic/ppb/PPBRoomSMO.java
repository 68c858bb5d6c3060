/*
 * Describes one PPB room as a mutable bean: identity and team size, mode, ladder and rule
 * settings, the joining player and the not-ready players per side, id lists, a group of action
 * flags, an optional battle report and main-levels room, the battle server address and token, and
 * per-id random seeds. The class runs no logic; nothing links a flag to the fields it would need,
 * so a reader cannot tell from the object alone which fields were filled. Collections and nested
 * objects are stored by reference and start as null.
 */
package com.mimetia.h5g.smo.athletic.ppb;

import com.mimetia.h5g.smo.athletic.PlayerSMO;
import com.mimetia.h5g.smo.htg.MainLevelsRoomSMO;
import java.util.List;
import java.util.Map;

public class PPBRoomSMO
{
    private long roomId;
    private String roomType;
    private int sceneId;
    private int roomTeamSize;
    private String playMode;
    /**
     * ladder is only an on/off flag; any kind of ladder is kept in the separate int ladderType.
     */
    private boolean ladder;
    private int ladderType;
    private int raceType;
    private int channel;
    private boolean dynamic;
    private boolean requestBattleCreation;
    private int battleRoomType;
    /**
     * ruleType is a boxed Integer, so null is possible and differs from 0, while ruleValue is a
     * primitive int that defaults to 0.
     */
    private Integer ruleType;
    private int ruleValue;
    private int battleAdOpen;
    /**
     * joinPlayer holds a single PlayerSMO apart from the blue and red lists; nothing here says
     * whether it also appears in one of them.
     */
    private PlayerSMO joinPlayer;
    /**
     * Players are split by side into two lists; the class does not check that a player is in only
     * one list or that list sizes stay within roomTeamSize.
     */
    private List<PlayerSMO> allNotReadyPlayersInBlue;
    private List<PlayerSMO> allNotReadyPlayersInRed;
    /**
     * allPlayerIds and canceledPlayerIds are plain lists of long ids with no uniqueness rule, so a
     * duplicate id is kept twice.
     */
    private List<Long> allPlayerIds;
    private List<Long> canceledPlayerIds;
    /**
     * The flags from joinAction through playerJoinBattleServerAction, with ready among them, are
     * independent booleans that are false by default; nothing stops two being true together, so
     * any reader has to choose its own order of checks.
     */
    private boolean joinAction;
    private boolean ready;
    private boolean battleFinishAction;
    private boolean checkAndCancelWaitingBattlePlayersAction;
    private boolean updateBattleServerAction;
    private boolean createBattleRoomFaildAction;
    private boolean playerJoinBattleServerAction;
    /**
     * battleReport and mainLevelsRoomSMO are nested objects held by reference and stay null until
     * set.
     */
    private PPBBattleReportSMO battleReport;
    private MainLevelsRoomSMO mainLevelsRoomSMO;
    /**
     * The battle server fields match those in BattleRoomSMO: an int id, an IP string with its port
     * and a proxy domain with its client port, none of them validated.
     */
    private int battleServerId;
    private String battleServerIp;
    private int battleServerPort;
    private String battleTcpProxyDomain;
    private int battleTcpClientPort;
    private String battleType;
    private String timestamp;
    /**
     * Only one token string is kept here, unlike the per-id token map in BattleRoomSMO.
     */
    private String playerBattleServerToken;
    /**
     * playerRandomSeeds maps a long id to a Long seed; Map.get returns null for a missing id, and
     * unboxing that into a long throws NullPointerException.
     */
    private Map<Long, Long> playerRandomSeeds;

    /**
     * Leaves every field at its default, including roomId 0, roomTeamSize 0 and a null roomType.
     */
    public PPBRoomSMO ()
    {
    }

    /**
     * Sets only the four identity fields; every other field keeps its default of 0, false or null,
     * so lists and maps must be set before anything iterates them.
     */
    public PPBRoomSMO (long roomId, String roomType, int sceneId, int roomTeamSize)
    {
        this.roomId = roomId;
        this.roomType = roomType;
        this.sceneId = sceneId;
        this.roomTeamSize = roomTeamSize;
    }

    public long getRoomId () { return roomId; }
    public void setRoomId (long roomId) { this.roomId = roomId; }

    public String getRoomType () { return roomType; }
    public void setRoomType (String roomType) { this.roomType = roomType; }

    public int getSceneId () { return sceneId; }
    public void setSceneId (int sceneId) { this.sceneId = sceneId; }

    public int getRoomTeamSize () { return roomTeamSize; }
    public void setRoomTeamSize (int roomTeamSize) { this.roomTeamSize = roomTeamSize; }

    public String getPlayMode () { return playMode; }
    public void setPlayMode (String playMode) { this.playMode = playMode; }

    public boolean isLadder () { return ladder; }
    public void setLadder (boolean ladder) { this.ladder = ladder; }

    public int getLadderType () { return ladderType; }
    public void setLadderType (int ladderType) { this.ladderType = ladderType; }

    public int getRaceType () { return raceType; }
    public void setRaceType (int raceType) { this.raceType = raceType; }

    public int getChannel () { return channel; }
    public void setChannel (int channel) { this.channel = channel; }

    public boolean isDynamic () { return dynamic; }
    public void setDynamic (boolean dynamic) { this.dynamic = dynamic; }

    public boolean isRequestBattleCreation () { return requestBattleCreation; }
    public void setRequestBattleCreation (boolean requestBattleCreation) { this.requestBattleCreation = requestBattleCreation; }

    public int getBattleRoomType () { return battleRoomType; }
    public void setBattleRoomType (int battleRoomType) { this.battleRoomType = battleRoomType; }

    public Integer getRuleType () { return ruleType; }
    public void setRuleType (Integer ruleType) { this.ruleType = ruleType; }

    public int getRuleValue () { return ruleValue; }
    public void setRuleValue (int ruleValue) { this.ruleValue = ruleValue; }

    public int getBattleAdOpen () { return battleAdOpen; }
    public void setBattleAdOpen (int battleAdOpen) { this.battleAdOpen = battleAdOpen; }

    public PlayerSMO getJoinPlayer () { return joinPlayer; }
    public void setJoinPlayer (PlayerSMO joinPlayer) { this.joinPlayer = joinPlayer; }

    public List<PlayerSMO> getAllNotReadyPlayersInBlue () { return allNotReadyPlayersInBlue; }
    public void setAllNotReadyPlayersInBlue (List<PlayerSMO> allNotReadyPlayersInBlue) { this.allNotReadyPlayersInBlue = allNotReadyPlayersInBlue; }

    public List<PlayerSMO> getAllNotReadyPlayersInRed () { return allNotReadyPlayersInRed; }
    public void setAllNotReadyPlayersInRed (List<PlayerSMO> allNotReadyPlayersInRed) { this.allNotReadyPlayersInRed = allNotReadyPlayersInRed; }

    public List<Long> getAllPlayerIds () { return allPlayerIds; }
    public void setAllPlayerIds (List<Long> allPlayerIds) { this.allPlayerIds = allPlayerIds; }

    public List<Long> getCanceledPlayerIds () { return canceledPlayerIds; }
    public void setCanceledPlayerIds (List<Long> canceledPlayerIds) { this.canceledPlayerIds = canceledPlayerIds; }

    public boolean isJoinAction () { return joinAction; }
    public void setJoinAction (boolean joinAction) { this.joinAction = joinAction; }

    public boolean isReady () { return ready; }
    public void setReady (boolean ready) { this.ready = ready; }

    public boolean isBattleFinishAction () { return battleFinishAction; }
    public void setBattleFinishAction (boolean battleFinishAction) { this.battleFinishAction = battleFinishAction; }

    public boolean isCheckAndCancelWaitingBattlePlayersAction () { return checkAndCancelWaitingBattlePlayersAction; }
    public void setCheckAndCancelWaitingBattlePlayersAction (boolean checkAndCancelWaitingBattlePlayersAction) { this.checkAndCancelWaitingBattlePlayersAction = checkAndCancelWaitingBattlePlayersAction; }

    public boolean isUpdateBattleServerAction () { return updateBattleServerAction; }
    public void setUpdateBattleServerAction (boolean updateBattleServerAction) { this.updateBattleServerAction = updateBattleServerAction; }

    public boolean isCreateBattleRoomFaildAction () { return createBattleRoomFaildAction; }
    public void setCreateBattleRoomFaildAction (boolean createBattleRoomFaildAction) { this.createBattleRoomFaildAction = createBattleRoomFaildAction; }

    public boolean isPlayerJoinBattleServerAction () { return playerJoinBattleServerAction; }
    public void setPlayerJoinBattleServerAction (boolean playerJoinBattleServerAction) { this.playerJoinBattleServerAction = playerJoinBattleServerAction; }

    public PPBBattleReportSMO getBattleReport () { return battleReport; }
    public void setBattleReport (PPBBattleReportSMO battleReport) { this.battleReport = battleReport; }

    public MainLevelsRoomSMO getMainLevelsRoomSMO () { return mainLevelsRoomSMO; }
    public void setMainLevelsRoomSMO (MainLevelsRoomSMO mainLevelsRoomSMO) { this.mainLevelsRoomSMO = mainLevelsRoomSMO; }

    public int getBattleServerId () { return battleServerId; }
    public void setBattleServerId (int battleServerId) { this.battleServerId = battleServerId; }

    public String getBattleServerIp () { return battleServerIp; }
    public void setBattleServerIp (String battleServerIp) { this.battleServerIp = battleServerIp; }

    public int getBattleServerPort () { return battleServerPort; }
    public void setBattleServerPort (int battleServerPort) { this.battleServerPort = battleServerPort; }

    public String getBattleTcpProxyDomain () { return battleTcpProxyDomain; }
    public void setBattleTcpProxyDomain (String battleTcpProxyDomain) { this.battleTcpProxyDomain = battleTcpProxyDomain; }

    public int getBattleTcpClientPort () { return battleTcpClientPort; }
    public void setBattleTcpClientPort (int battleTcpClientPort) { this.battleTcpClientPort = battleTcpClientPort; }

    public String getBattleType () { return battleType; }
    public void setBattleType (String battleType) { this.battleType = battleType; }

    public String getTimestamp () { return timestamp; }
    public void setTimestamp (String timestamp) { this.timestamp = timestamp; }

    public String getPlayerBattleServerToken () { return playerBattleServerToken; }
    public void setPlayerBattleServerToken (String playerBattleServerToken) { this.playerBattleServerToken = playerBattleServerToken; }

    public Map<Long, Long> getPlayerRandomSeeds () { return playerRandomSeeds; }
    public void setPlayerRandomSeeds (Map<Long, Long> playerRandomSeeds) { this.playerRandomSeeds = playerRandomSeeds; }
}
