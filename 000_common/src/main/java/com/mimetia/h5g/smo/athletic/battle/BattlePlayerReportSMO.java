/*
 * Collects one player's end-of-battle figures: identity and team, combat counters, experience
 * split by source, mode-specific outcomes and flags, battle-task values, bounty results and a
 * lobby data map. All fields are private, with plain getters and setters and no cross-checks. Two
 * fields start with non-default values, normalBattle as true and lobbyData as an empty HashMap;
 * every other field starts at 0, false or null.
 */
package com.mimetia.h5g.smo.athletic.battle;

import java.util.HashMap;
import java.util.Map;

public class BattlePlayerReportSMO
{
    /**
     * Primitive long, so a report that never had setGlobalId called reads 0.
     */
    private long globalId;
    private String playerName;
    /**
     * Two character code slots, A and B, stored separately, with no rule relating them.
     */
    private String characterCodeA;
    private String characterCodeB;
    /**
     * An int, distinct from PlayerSMO's long teamId and its inBlue flag.
     */
    private int team;
    private int killCount;
    private int beKilledCount;
    private int headKillCount;
    /**
     * fireCount and hitCount are independent: nothing keeps hitCount at or below fireCount, so a
     * ratio of the two needs a guard for fireCount being 0.
     */
    private int fireCount;
    private int hitCount;
    private int moreLianShaCount;
    /**
     * A float defaulting to 0.0f; lianShaAdded is a separate float, and neither is derived from
     * the other here.
     */
    private float lianshaXishu;
    /**
     * Starts true, so a report built with the no-arg constructor counts as a normal battle until
     * setNormalBattle(false) is called; the other booleans start false.
     */
    private boolean normalBattle = true;
    private int battleAce;
    /**
     * Experience is kept as separate int parts, baseExp plus one field per bonus source through
     * activityAddExp, with no total field. A total must be summed from the parts: base 100 plus
     * battle 20 plus vip 10, with the rest at 0, gives 130.
     */
    private int baseExp;
    private int battleAddExp;
    private int heroWeaponAddExp;
    private int teamAndFriendAddExp;
    private int primaryExpCardAddExp;
    private int advancedExpCardAddExp;
    private int decorationAddExp;
    private int vipAddExp;
    private int activityAddExp;
    private int infectionNum;
    private int knifeKill;
    /**
     * An int whose unit this class does not fix.
     */
    private int duration;
    private int assistsNum;
    /**
     * mvp and kdKing are independent flags; nothing here stops both being true, or stops several
     * reports from setting them.
     */
    private boolean mvp;
    private boolean kdKing;
    /**
     * A long while the counters around it are ints, which gives it a wider range.
     */
    private long score;
    private int treat;
    private float lianShaAdded;
    /**
     * hidePackNumber and openPackSuccessNumber are separate counts, with no check that one bounds
     * the other.
     */
    private int hidePackNumber;
    private int openPackSuccessNumber;
    private int roundNumber;
    private int aliveNumber;
    /**
     * bioAce, maxInfection and maxLive are plain flags that default to false.
     */
    private boolean bioAce;
    private boolean maxInfection;
    private boolean maxLive;
    private int knifeBioKill;
    /**
     * Integer values per Integer key, unlike the BattleTaskDataSMO values in PlayerSMO. It is null
     * until set, unlike lobbyData, so readers must check for null.
     */
    private Map<Integer, Integer> battleTasks;
    private int bountyIntegral;
    private int bountyDebuffSize;
    /**
     * String keys to Integer counts; null until set.
     */
    private Map<String, Integer> bountyPacks;
    /**
     * Starts as an empty HashMap so it can be filled without a null check; setLobbyData replaces
     * it with the caller's map, which may be null.
     */
    private Map<String, String> lobbyData = new HashMap<>();

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public String getPlayerName () { return playerName; }
    public void setPlayerName (String playerName) { this.playerName = playerName; }

    public String getCharacterCodeA () { return characterCodeA; }
    public void setCharacterCodeA (String characterCodeA) { this.characterCodeA = characterCodeA; }

    public String getCharacterCodeB () { return characterCodeB; }
    public void setCharacterCodeB (String characterCodeB) { this.characterCodeB = characterCodeB; }

    public int getTeam () { return team; }
    public void setTeam (int team) { this.team = team; }

    public int getKillCount () { return killCount; }
    public void setKillCount (int killCount) { this.killCount = killCount; }

    public int getBeKilledCount () { return beKilledCount; }
    public void setBeKilledCount (int beKilledCount) { this.beKilledCount = beKilledCount; }

    public int getHeadKillCount () { return headKillCount; }
    public void setHeadKillCount (int headKillCount) { this.headKillCount = headKillCount; }

    public int getFireCount () { return fireCount; }
    public void setFireCount (int fireCount) { this.fireCount = fireCount; }

    public int getHitCount () { return hitCount; }
    public void setHitCount (int hitCount) { this.hitCount = hitCount; }

    public int getMoreLianShaCount () { return moreLianShaCount; }
    public void setMoreLianShaCount (int moreLianShaCount) { this.moreLianShaCount = moreLianShaCount; }

    public float getLianshaXishu () { return lianshaXishu; }
    public void setLianshaXishu (float lianshaXishu) { this.lianshaXishu = lianshaXishu; }

    public boolean isNormalBattle () { return normalBattle; }
    public void setNormalBattle (boolean normalBattle) { this.normalBattle = normalBattle; }

    public int getBattleAce () { return battleAce; }
    public void setBattleAce (int battleAce) { this.battleAce = battleAce; }

    public int getBaseExp () { return baseExp; }
    public void setBaseExp (int baseExp) { this.baseExp = baseExp; }

    public int getBattleAddExp () { return battleAddExp; }
    public void setBattleAddExp (int battleAddExp) { this.battleAddExp = battleAddExp; }

    public int getHeroWeaponAddExp () { return heroWeaponAddExp; }
    public void setHeroWeaponAddExp (int heroWeaponAddExp) { this.heroWeaponAddExp = heroWeaponAddExp; }

    public int getTeamAndFriendAddExp () { return teamAndFriendAddExp; }
    public void setTeamAndFriendAddExp (int teamAndFriendAddExp) { this.teamAndFriendAddExp = teamAndFriendAddExp; }

    public int getPrimaryExpCardAddExp () { return primaryExpCardAddExp; }
    public void setPrimaryExpCardAddExp (int primaryExpCardAddExp) { this.primaryExpCardAddExp = primaryExpCardAddExp; }

    public int getAdvancedExpCardAddExp () { return advancedExpCardAddExp; }
    public void setAdvancedExpCardAddExp (int advancedExpCardAddExp) { this.advancedExpCardAddExp = advancedExpCardAddExp; }

    public int getDecorationAddExp () { return decorationAddExp; }
    public void setDecorationAddExp (int decorationAddExp) { this.decorationAddExp = decorationAddExp; }

    public int getVipAddExp () { return vipAddExp; }
    public void setVipAddExp (int vipAddExp) { this.vipAddExp = vipAddExp; }

    public int getActivityAddExp () { return activityAddExp; }
    public void setActivityAddExp (int activityAddExp) { this.activityAddExp = activityAddExp; }

    public int getInfectionNum () { return infectionNum; }
    public void setInfectionNum (int infectionNum) { this.infectionNum = infectionNum; }

    public int getKnifeKill () { return knifeKill; }
    public void setKnifeKill (int knifeKill) { this.knifeKill = knifeKill; }

    public int getDuration () { return duration; }
    public void setDuration (int duration) { this.duration = duration; }

    public int getAssistsNum () { return assistsNum; }
    public void setAssistsNum (int assistsNum) { this.assistsNum = assistsNum; }

    public boolean isMvp () { return mvp; }
    public void setMvp (boolean mvp) { this.mvp = mvp; }

    public boolean isKdKing () { return kdKing; }
    public void setKdKing (boolean kdKing) { this.kdKing = kdKing; }

    public long getScore () { return score; }
    public void setScore (long score) { this.score = score; }

    public int getTreat () { return treat; }
    public void setTreat (int treat) { this.treat = treat; }

    public float getLianShaAdded () { return lianShaAdded; }
    public void setLianShaAdded (float lianShaAdded) { this.lianShaAdded = lianShaAdded; }

    public int getHidePackNumber () { return hidePackNumber; }
    public void setHidePackNumber (int hidePackNumber) { this.hidePackNumber = hidePackNumber; }

    public int getOpenPackSuccessNumber () { return openPackSuccessNumber; }
    public void setOpenPackSuccessNumber (int openPackSuccessNumber) { this.openPackSuccessNumber = openPackSuccessNumber; }

    public int getRoundNumber () { return roundNumber; }
    public void setRoundNumber (int roundNumber) { this.roundNumber = roundNumber; }

    public int getAliveNumber () { return aliveNumber; }
    public void setAliveNumber (int aliveNumber) { this.aliveNumber = aliveNumber; }

    public boolean isBioAce () { return bioAce; }
    public void setBioAce (boolean bioAce) { this.bioAce = bioAce; }

    public boolean isMaxInfection () { return maxInfection; }
    public void setMaxInfection (boolean maxInfection) { this.maxInfection = maxInfection; }

    public boolean isMaxLive () { return maxLive; }
    public void setMaxLive (boolean maxLive) { this.maxLive = maxLive; }

    public int getKnifeBioKill () { return knifeBioKill; }
    public void setKnifeBioKill (int knifeBioKill) { this.knifeBioKill = knifeBioKill; }

    public Map<Integer, Integer> getBattleTasks () { return battleTasks; }
    public void setBattleTasks (Map<Integer, Integer> battleTasks) { this.battleTasks = battleTasks; }

    public int getBountyIntegral () { return bountyIntegral; }
    public void setBountyIntegral (int bountyIntegral) { this.bountyIntegral = bountyIntegral; }

    public int getBountyDebuffSize () { return bountyDebuffSize; }
    public void setBountyDebuffSize (int bountyDebuffSize) { this.bountyDebuffSize = bountyDebuffSize; }

    public Map<String, Integer> getBountyPacks () { return bountyPacks; }
    public void setBountyPacks (Map<String, Integer> bountyPacks) { this.bountyPacks = bountyPacks; }

    public Map<String, String> getLobbyData () { return lobbyData; }
    public void setLobbyData (Map<String, String> lobbyData) { this.lobbyData = lobbyData; }
}
