/*
 * Describes one room: its ids, level and difficulty, mode flags, several int tuning values, a
 * state string, a player cap, an event object and the list of MainLevelsPlayerSMO entries. The
 * class only stores values and applies no rule between them.
 */
package com.mimetia.h5g.smo.htg;

import java.util.List;

public class MainLevelsRoomSMO
{
    private long roomId;
    private long createGlobalId;
    private int levelId;
    private int difficultyId;
    private boolean bounty;
    /**
     * A boolean here, while MainLevelsBattleServerSMO carries ladder as an int.
     */
    private boolean ladder;
    private boolean allowBot;
    /**
     * freeType and state are plain strings, not enums, so any text is accepted.
     */
    private String freeType;
    private int raceType;
    private int sceneId;
    private String state;
    /**
     * Nothing here compares maxPlayers with the size of players, so the list can hold more or
     * fewer entries than this value.
     */
    private int maxPlayers;
    /**
     * pveLevel and the three pveLevel add fields below are plain ints that default to 0; this
     * class applies no scaling to them.
     */
    private int pveLevel;
    private int propRestraint;
    private int pveLevelDamageAdd;
    private int pveLevelHpAdd;
    private int pveLevelNumAdd;
    private int resurrection;
    private int hgaType;
    /**
     * Typed as Object, so callers cast on read.
     */
    private Object rpgGroupEvent;
    /**
     * Unlike the player maps, this list starts null until setPlayers is called, and the setter
     * keeps the given list reference.
     */
    private List<MainLevelsPlayerSMO> players;

    public long getRoomId () { return roomId; }
    public void setRoomId (long roomId) { this.roomId = roomId; }

    public long getCreateGlobalId () { return createGlobalId; }
    public void setCreateGlobalId (long createGlobalId) { this.createGlobalId = createGlobalId; }

    public int getLevelId () { return levelId; }
    public void setLevelId (int levelId) { this.levelId = levelId; }

    public int getDifficultyId () { return difficultyId; }
    public void setDifficultyId (int difficultyId) { this.difficultyId = difficultyId; }

    public boolean isBounty () { return bounty; }
    public void setBounty (boolean bounty) { this.bounty = bounty; }

    public boolean isLadder () { return ladder; }
    public void setLadder (boolean ladder) { this.ladder = ladder; }

    public boolean isAllowBot () { return allowBot; }
    public void setAllowBot (boolean allowBot) { this.allowBot = allowBot; }

    public String getFreeType () { return freeType; }
    public void setFreeType (String freeType) { this.freeType = freeType; }

    public int getRaceType () { return raceType; }
    public void setRaceType (int raceType) { this.raceType = raceType; }

    public int getSceneId () { return sceneId; }
    public void setSceneId (int sceneId) { this.sceneId = sceneId; }

    public String getState () { return state; }
    public void setState (String state) { this.state = state; }

    public int getMaxPlayers () { return maxPlayers; }
    public void setMaxPlayers (int maxPlayers) { this.maxPlayers = maxPlayers; }

    public int getPveLevel () { return pveLevel; }
    public void setPveLevel (int pveLevel) { this.pveLevel = pveLevel; }

    public int getPropRestraint () { return propRestraint; }
    public void setPropRestraint (int propRestraint) { this.propRestraint = propRestraint; }

    public int getPveLevelDamageAdd () { return pveLevelDamageAdd; }
    public void setPveLevelDamageAdd (int pveLevelDamageAdd) { this.pveLevelDamageAdd = pveLevelDamageAdd; }

    public int getPveLevelHpAdd () { return pveLevelHpAdd; }
    public void setPveLevelHpAdd (int pveLevelHpAdd) { this.pveLevelHpAdd = pveLevelHpAdd; }

    public int getPveLevelNumAdd () { return pveLevelNumAdd; }
    public void setPveLevelNumAdd (int pveLevelNumAdd) { this.pveLevelNumAdd = pveLevelNumAdd; }

    public int getResurrection () { return resurrection; }
    public void setResurrection (int resurrection) { this.resurrection = resurrection; }

    public int getHgaType () { return hgaType; }
    public void setHgaType (int hgaType) { this.hgaType = hgaType; }

    public Object getRpgGroupEvent () { return rpgGroupEvent; }
    public void setRpgGroupEvent (Object rpgGroupEvent) { this.rpgGroupEvent = rpgGroupEvent; }

    public List<MainLevelsPlayerSMO> getPlayers () { return players; }
    public void setPlayers (List<MainLevelsPlayerSMO> players) { this.players = players; }
}
