/*
 * Holds one player's stats for a PPB battle: score and rank, kill counts, a win flag, experience,
 * a nested reward incentive, infection, knife and damage figures, weapon and character codes, a
 * task map, and team, level and duration values. The long constructor fills the first seventeen
 * fields in order and the setters cover the rest. Every field is stored as given, with no checks
 * or derived values.
 */
package com.mimetia.h5g.smo.athletic.ppb;

import java.util.Map;

public class PPBPlayerReportSMO
{
    private long globalId;
    /**
     * score is a boxed Integer so it can be null when unset, while the plain int counters default
     * to 0; unboxing a null score throws NullPointerException.
     */
    private Integer score;
    private int killCount;
    private int headKillCount;
    private int beKilledCount;
    /**
     * rank is boxed for the same reason as score, so null and 0 are different states.
     */
    private Integer rank;
    private boolean win;
    private int experience;
    /**
     * incentiveSMO is held by reference and may be null; its own globalId is separate from this
     * report's, and nothing here keeps the two equal.
     */
    private BattleEndRewardIncentiveSMO incentiveSMO;
    private int infectionNum;
    private int knifeKill;
    /**
     * damage is the only long stat; the other counters are int.
     */
    private long damage;
    private int treat;
    private String mainWeaponCode;
    /**
     * battleTasks maps an int key to an int value; the constructor and setter store the caller's
     * map itself, so later changes the caller makes to it show through.
     */
    private Map<Integer, Integer> battleTasks;
    private String characterCodeA;
    private String characterCodeB;
    /**
     * teamId, level and duration are not constructor parameters, so a report built with the long
     * constructor keeps them at 0 until their setters run.
     */
    private long teamId;
    private int level;
    private int duration;

    public PPBPlayerReportSMO ()
    {
    }

    /**
     * Many adjacent parameters are int, such as killCount, headKillCount and beKilledCount, so
     * swapping two still compiles and only shows up as wrong stats.
     */
    public PPBPlayerReportSMO (long globalId, Integer score, int killCount, int headKillCount, int beKilledCount, Integer rank, boolean win, int experience, BattleEndRewardIncentiveSMO incentiveSMO, int infectionNum, int knifeKill, long damage, int treat, String mainWeaponCode, Map<Integer, Integer> battleTasks, String characterCodeA, String characterCodeB)
    {
        this.globalId = globalId;
        this.score = score;
        this.killCount = killCount;
        this.headKillCount = headKillCount;
        this.beKilledCount = beKilledCount;
        this.rank = rank;
        this.win = win;
        this.experience = experience;
        this.incentiveSMO = incentiveSMO;
        this.infectionNum = infectionNum;
        this.knifeKill = knifeKill;
        this.damage = damage;
        this.treat = treat;
        this.mainWeaponCode = mainWeaponCode;
        this.battleTasks = battleTasks;
        this.characterCodeA = characterCodeA;
        this.characterCodeB = characterCodeB;
    }

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public Integer getScore () { return score; }
    public void setScore (Integer score) { this.score = score; }

    public int getKillCount () { return killCount; }
    public void setKillCount (int killCount) { this.killCount = killCount; }

    public int getHeadKillCount () { return headKillCount; }
    public void setHeadKillCount (int headKillCount) { this.headKillCount = headKillCount; }

    public int getBeKilledCount () { return beKilledCount; }
    public void setBeKilledCount (int beKilledCount) { this.beKilledCount = beKilledCount; }

    public Integer getRank () { return rank; }
    public void setRank (Integer rank) { this.rank = rank; }

    public boolean isWin () { return win; }
    public void setWin (boolean win) { this.win = win; }

    public int getExperience () { return experience; }
    public void setExperience (int experience) { this.experience = experience; }

    public BattleEndRewardIncentiveSMO getIncentiveSMO () { return incentiveSMO; }
    public void setIncentiveSMO (BattleEndRewardIncentiveSMO incentiveSMO) { this.incentiveSMO = incentiveSMO; }

    public int getInfectionNum () { return infectionNum; }
    public void setInfectionNum (int infectionNum) { this.infectionNum = infectionNum; }

    public int getKnifeKill () { return knifeKill; }
    public void setKnifeKill (int knifeKill) { this.knifeKill = knifeKill; }

    public long getDamage () { return damage; }
    public void setDamage (long damage) { this.damage = damage; }

    public int getTreat () { return treat; }
    public void setTreat (int treat) { this.treat = treat; }

    public String getMainWeaponCode () { return mainWeaponCode; }
    public void setMainWeaponCode (String mainWeaponCode) { this.mainWeaponCode = mainWeaponCode; }

    public Map<Integer, Integer> getBattleTasks () { return battleTasks; }
    public void setBattleTasks (Map<Integer, Integer> battleTasks) { this.battleTasks = battleTasks; }

    public String getCharacterCodeA () { return characterCodeA; }
    public void setCharacterCodeA (String characterCodeA) { this.characterCodeA = characterCodeA; }

    public String getCharacterCodeB () { return characterCodeB; }
    public void setCharacterCodeB (String characterCodeB) { this.characterCodeB = characterCodeB; }

    public long getTeamId () { return teamId; }
    public void setTeamId (long teamId) { this.teamId = teamId; }

    public int getLevel () { return level; }
    public void setLevel (int level) { this.level = level; }

    public int getDuration () { return duration; }
    public void setDuration (int duration) { this.duration = duration; }
}
