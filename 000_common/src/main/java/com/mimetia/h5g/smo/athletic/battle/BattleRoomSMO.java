/*
 * Describes a battle room as a mutable bean: room and global ids, the assigned battle server's id
 * and addresses, the battle type, a timestamp, one token plus a map of tokens, a group of action
 * flags, race, mode, scene and ladder values, and an optional nested BattleReportSMO. There is no
 * logic here; every value passes through unchanged, so the object is only as consistent as the
 * code that fills it. Nothing links a flag to the fields it would need, so the object alone cannot
 * show which fields were filled.
 */
package com.mimetia.h5g.smo.athletic.battle;

import java.util.Map;

public class BattleRoomSMO
{
    /**
     * lobbyData is the only public field and has no getter or setter, so code reaches it directly;
     * like the other references it starts as null.
     */
    public Map<String, String> lobbyData;

    private long roomId;
    private long globalId;
    private int battleAdOpen;
    private int battleServerId;
    /**
     * The address is split into an IP string with a port and a proxy domain with a separate client
     * port; neither pair is range-checked or linked to the other.
     */
    private String battleServerIp;
    private int battleServerPort;
    private String battleTcpProxyDomain;
    private int battleTcpClientPort;
    private String battleType;
    /**
     * timestamp is kept as a String, so its format is whatever the setter received.
     */
    private String timestamp;
    private String playerToken;
    /**
     * playerTokens maps a long key to a token string next to the single playerToken; the class
     * keeps the two apart and never fills one from the other.
     */
    private Map<Long, String> playerTokens;
    /**
     * createSuccess and the by...Action flags are separate booleans, all false on construction;
     * nothing stops several being true at once, so any reader has to choose its own order of
     * checks.
     */
    private boolean byCreateAction;
    private boolean createSuccess;
    private boolean byJoinAction;
    private boolean byLeaveAction;
    private boolean byEndAction;
    private boolean byAlmostFinishedAction;
    private boolean byOngoingAction;
    private boolean byOngoingAction2;
    private int raceType;
    /**
     * battleReport stays null until set, so callers must check it before reading its lists or
     * scores.
     */
    private BattleReportSMO battleReport;
    private String playMode;
    private int sceneId;
    /**
     * ladder is an int here, whereas PPBRoomSMO keeps a boolean under the same name.
     */
    private int ladder;

    public long getRoomId () { return roomId; }
    public void setRoomId (long roomId) { this.roomId = roomId; }

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public int getBattleAdOpen () { return battleAdOpen; }
    public void setBattleAdOpen (int battleAdOpen) { this.battleAdOpen = battleAdOpen; }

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

    public String getPlayerToken () { return playerToken; }
    public void setPlayerToken (String playerToken) { this.playerToken = playerToken; }

    public Map<Long, String> getPlayerTokens () { return playerTokens; }
    public void setPlayerTokens (Map<Long, String> playerTokens) { this.playerTokens = playerTokens; }

    public boolean isByCreateAction () { return byCreateAction; }
    public void setByCreateAction (boolean byCreateAction) { this.byCreateAction = byCreateAction; }

    public boolean isCreateSuccess () { return createSuccess; }
    public void setCreateSuccess (boolean createSuccess) { this.createSuccess = createSuccess; }

    public boolean isByJoinAction () { return byJoinAction; }
    public void setByJoinAction (boolean byJoinAction) { this.byJoinAction = byJoinAction; }

    public boolean isByLeaveAction () { return byLeaveAction; }
    public void setByLeaveAction (boolean byLeaveAction) { this.byLeaveAction = byLeaveAction; }

    public boolean isByEndAction () { return byEndAction; }
    public void setByEndAction (boolean byEndAction) { this.byEndAction = byEndAction; }

    public boolean isByAlmostFinishedAction () { return byAlmostFinishedAction; }
    public void setByAlmostFinishedAction (boolean byAlmostFinishedAction) { this.byAlmostFinishedAction = byAlmostFinishedAction; }

    public boolean isByOngoingAction () { return byOngoingAction; }
    public void setByOngoingAction (boolean byOngoingAction) { this.byOngoingAction = byOngoingAction; }

    public boolean isByOngoingAction2 () { return byOngoingAction2; }
    public void setByOngoingAction2 (boolean byOngoingAction2) { this.byOngoingAction2 = byOngoingAction2; }

    public int getRaceType () { return raceType; }
    public void setRaceType (int raceType) { this.raceType = raceType; }

    public BattleReportSMO getBattleReport () { return battleReport; }
    public void setBattleReport (BattleReportSMO battleReport) { this.battleReport = battleReport; }

    public String getPlayMode () { return playMode; }
    public void setPlayMode (String playMode) { this.playMode = playMode; }

    public int getSceneId () { return sceneId; }
    public void setSceneId (int sceneId) { this.sceneId = sceneId; }

    public int getLadder () { return ladder; }
    public void setLadder (int ladder) { this.ladder = ladder; }
}
