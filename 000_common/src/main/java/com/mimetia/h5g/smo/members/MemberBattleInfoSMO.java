package com.mimetia.h5g.smo.members;

/**
 * Groups eight int battle counters, each a primitive and therefore 0 until set. The setters store
 * any int, so negative values are not rejected, and no ratio is derived here.
 */
public class MemberBattleInfoSMO {
    private int killCount;
    private int deathCount;
    private int headshotKillCount;
    /**
     * fireCount and hitCount are independent, and nothing keeps hitCount at or below fireCount. A
     * reader computing hitCount / fireCount must guard against a zero fireCount and against int
     * division, where 3 / 4 gives 0.
     */
    private int fireCount;
    private int hitCount;
    private int highestMultiKill;
    private int battleCount;
    private int aceCount;

    public int getKillCount() { return killCount; }
    public void setKillCount(int killCount) { this.killCount = killCount; }
    public int getDeathCount() { return deathCount; }
    public void setDeathCount(int deathCount) { this.deathCount = deathCount; }
    public int getHeadshotKillCount() { return headshotKillCount; }
    public void setHeadshotKillCount(int headshotKillCount) { this.headshotKillCount = headshotKillCount; }
    public int getFireCount() { return fireCount; }
    public void setFireCount(int fireCount) { this.fireCount = fireCount; }
    public int getHitCount() { return hitCount; }
    public void setHitCount(int hitCount) { this.hitCount = hitCount; }
    public int getHighestMultiKill() { return highestMultiKill; }
    public void setHighestMultiKill(int highestMultiKill) { this.highestMultiKill = highestMultiKill; }
    public int getBattleCount() { return battleCount; }
    public void setBattleCount(int battleCount) { this.battleCount = battleCount; }
    public int getAceCount() { return aceCount; }
    public void setAceCount(int aceCount) { this.aceCount = aceCount; }
}
