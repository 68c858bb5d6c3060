/*
 * Holds one player's statistics and reward inputs for a single battle, filled through constructors
 * and setters, and turns the experience parts into a total. calculateExperience adds the nine
 * experience fields and a fixed 10, and calculateDisplayExperience scales that total by a buff.
 * Fields that are neither set by a constructor nor by a setter keep their declared defaults:
 * numbers 0, strings null, normalBattle true and battleTasks an empty map. The kill figures
 * (lianshaXishu, killCount, beKilledCount) are the only statistics a constructor fills; everything
 * else depends on setters being called before the totals are read.
 */
package com.mimetia.h5g.ladder.aggr;

import java.util.HashMap;
import java.util.Map;

public class PPBBattlePlayerReport {


    //用户Id
    private long globalId;
    //用户头像
    private String avatar;
    private String nickName;
    private int level;
    //使用武器代码
    private String weaponCode;
    /**
     * No constructor fills characterA or characterB; they stay null until their setters are
     * called.
     */
    private String characterA;
    private String characterB;

    //武器皮肤代码
    private String skinId;
    //武器皮肤磨损度
    private double skinAbrasion;
    //武器等级
    private int weaponLevel;
    //连杀系数
    private float lianshaXishu;
    //击杀数量
    private int killCount;
    //被击杀数量
    private int beKilledCount;
    //爆头数量
    private int headKillCount;
    //开枪数量
    private int fireCount;
    //命中数量
    private int hitCount;
    //多连杀计数
    private int moreLianShaCount;

    public String getCharacterA() {
        return characterA;
    }

    public void setCharacterA(String characterA) {
        this.characterA = characterA;
    }

    public String getCharacterB() {
        return characterB;
    }

    public void setCharacterB(String characterB) {
        this.characterB = characterB;
    }

    /**
     * Defaults to true, so a report built by the no-argument or four-argument constructor counts
     * as normal unless setNormalBattle(false) is called; only the seven-argument constructor can
     * set it directly.
     */
    private boolean normalBattle = true;//是否掉线所产生的惩罚

    /**
     * Not one of the parts summed by calculateExperience, so changing it leaves the experience
     * total unchanged.
     */
    private int battleAce = 0;//经验加成

    //基础经验数据
    private int baseExp = 0;

    //战斗经验加成
    private int battleAddExp = 0;
    //武器经验宝箱
    private int heroWeaponAddExp = 0;
    //队友或者好友加成经验值
    private int teamAndFriendAddExp = 0;
    //初级经验卡
    private int primaryExpCardAddExp = 0;
    //中级经验卡
    private int advancedExpCardAddExp = 0;
    //时装额外经验加成
    private int decorationAddExp = 0;
    //VIP额外奖励
    private int vipAddExp = 0;
    //活动额外奖励
    private int activityAddExp = 0;


    private int infectionNum = 0;//传染数量

    private int knifeKill = 0;//小刀杀敌

    private int duration = 0;//持续时间

    private int team = 0;//队伍

    private int assistsNum = 0;//助攻数

    private boolean mvp;//是否是MVP玩家

    private boolean kdKing;//是否是KD之王

    private int treat;//治疗

    private long damage;//造成伤害

    /**
     * Separate from lianshaXishu, and neither value is used by calculateExperience.
     */
    private float lianShaAdded = 0f;

    private int hidePackNumber = 0;//藏身包

    private int openPackSuccessNumber = 0;//开包成功次数

    private int roundNumber = 0;//总轮次

    private int aliveNumber = 0;

    private boolean bioAce;//生化轮MVP

    private boolean maxLive;//最强生存奖

    private boolean maxInfection;//最强传染奖

    private int knifeBioKill = 0;//生化轮使用小刀击杀数

    //任务完成情况map key为可完成任务id  value为进度
    private Map<Integer, Integer> battleTasks = new HashMap<>();

    /**
     * Leaves every field at its declared default, so calculateExperience returns 10 until the
     * experience setters are called.
     */
    public PPBBattlePlayerReport() {

    }

    /**
     * Fills only identity and kill figures; duration and team stay 0 and normalBattle stays true.
     */
    public PPBBattlePlayerReport(long globalId, float lianshaXishu, int killCount, int beKilledCount) {
        this.globalId = globalId;
        this.lianshaXishu = lianshaXishu;
        this.killCount = killCount;
        this.beKilledCount = beKilledCount;
    }

    //计算获得经验值方法：各项经验之和再加10
    public int calculateExperience() {
        // Each field is an int and the sum uses int arithmetic, so very large parts wrap on
        // overflow; for example baseExp 100, battleAddExp 20 and vipAddExp 5 with the rest 0 give
        // 100 + 20 + 5 + 10 = 135.
        return baseExp + battleAddExp + heroWeaponAddExp + teamAndFriendAddExp + primaryExpCardAddExp + advancedExpCardAddExp + decorationAddExp + vipAddExp + activityAddExp + 10;
    }

    /**
     * Multiplies in double and casts back to int, which truncates toward zero: buff 1.5 with an
     * experience of 135 gives 202.5 and returns 202, and a buff of 1.0 returns the plain total.
     */
    public int calculateDisplayExperience(double buff) {
        return (int) (buff * calculateExperience());
    }


    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getWeaponCode() {
        return weaponCode;
    }

    public void setWeaponCode(String weaponCode) {
        this.weaponCode = weaponCode;
    }

    public String getSkinId() {
        return skinId;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public double getSkinAbrasion() {
        return skinAbrasion;
    }

    public void setSkinAbrasion(double skinAbrasion) {
        this.skinAbrasion = skinAbrasion;
    }

    public int getWeaponLevel() {
        return weaponLevel;
    }

    public void setWeaponLevel(int weaponLevel) {
        this.weaponLevel = weaponLevel;
    }

    public float getLianshaXishu() {
        return lianshaXishu;
    }

    public void setLianshaXishu(float lianshaXishu) {
        this.lianshaXishu = lianshaXishu;
    }

    public int getKillCount() {
        return killCount;
    }

    public void setKillCount(int killCount) {
        this.killCount = killCount;
    }

    public int getBeKilledCount() {
        return beKilledCount;
    }

    public void setBeKilledCount(int beKilledCount) {
        this.beKilledCount = beKilledCount;
    }

    public int getHeadKillCount() {
        return headKillCount;
    }

    public void setHeadKillCount(int headKillCount) {
        this.headKillCount = headKillCount;
    }

    public int getFireCount() {
        return fireCount;
    }

    public void setFireCount(int fireCount) {
        this.fireCount = fireCount;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getMoreLianShaCount() {
        return moreLianShaCount;
    }

    public void setMoreLianShaCount(int moreLianShaCount) {
        this.moreLianShaCount = moreLianShaCount;
    }

    public boolean isNormalBattle() {
        return normalBattle;
    }

    public void setNormalBattle(boolean normalBattle) {
        this.normalBattle = normalBattle;
    }

    public int getBattleAce() {
        return battleAce;
    }

    public void setBattleAce(int battleAce) {
        this.battleAce = battleAce;
    }

    public int getBaseExp() {
        return baseExp;
    }

    public void setBaseExp(int baseExp) {
        this.baseExp = baseExp;
    }

    public int getBattleAddExp() {
        return battleAddExp;
    }

    public void setBattleAddExp(int battleAddExp) {
        this.battleAddExp = battleAddExp;
    }

    public int getHeroWeaponAddExp() {
        return heroWeaponAddExp;
    }

    public void setHeroWeaponAddExp(int heroWeaponAddExp) {
        this.heroWeaponAddExp = heroWeaponAddExp;
    }

    public int getTeamAndFriendAddExp() {
        return teamAndFriendAddExp;
    }

    public void setTeamAndFriendAddExp(int teamAndFriendAddExp) {
        this.teamAndFriendAddExp = teamAndFriendAddExp;
    }

    public int getPrimaryExpCardAddExp() {
        return primaryExpCardAddExp;
    }

    public void setPrimaryExpCardAddExp(int primaryExpCardAddExp) {
        this.primaryExpCardAddExp = primaryExpCardAddExp;
    }

    public int getAdvancedExpCardAddExp() {
        return advancedExpCardAddExp;
    }

    public void setAdvancedExpCardAddExp(int advancedExpCardAddExp) {
        this.advancedExpCardAddExp = advancedExpCardAddExp;
    }

    public int getDecorationAddExp() {
        return decorationAddExp;
    }

    public void setDecorationAddExp(int decorationAddExp) {
        this.decorationAddExp = decorationAddExp;
    }

    public int getVipAddExp() {
        return vipAddExp;
    }

    public void setVipAddExp(int vipAddExp) {
        this.vipAddExp = vipAddExp;
    }

    public int getActivityAddExp() {
        return activityAddExp;
    }

    public void setActivityAddExp(int activityAddExp) {
        this.activityAddExp = activityAddExp;
    }

    public int getInfectionNum() {
        return infectionNum;
    }

    public void setInfectionNum(int infectionNum) {
        this.infectionNum = infectionNum;
    }

    public int getKnifeKill() {
        return knifeKill;
    }

    public void setKnifeKill(int knifeKill) {
        this.knifeKill = knifeKill;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTeam() {
        return team;
    }

    public void setTeam(int team) {
        this.team = team;
    }

    public int getAssistsNum() {
        return assistsNum;
    }

    public void setAssistsNum(int assistsNum) {
        this.assistsNum = assistsNum;
    }

    public boolean isMvp() {
        return mvp;
    }

    public void setMvp(boolean mvp) {
        this.mvp = mvp;
    }

    public boolean isKdKing() {
        return kdKing;
    }

    public void setKdKing(boolean kdKing) {
        this.kdKing = kdKing;
    }

    public int getTreat() {
        return treat;
    }

    public void setTreat(int treat) {
        this.treat = treat;
    }

    public long getDamage() {
        return damage;
    }

    public void setDamage(long damage) {
        this.damage = damage;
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

    public int getAliveNumber() {
        return aliveNumber;
    }

    public void setAliveNumber(int aliveNumber) {
        this.aliveNumber = aliveNumber;
    }

    public boolean isBioAce() {
        return bioAce;
    }

    public void setBioAce(boolean bioAce) {
        this.bioAce = bioAce;
    }

    public boolean isMaxLive() {
        return maxLive;
    }

    public void setMaxLive(boolean maxLive) {
        this.maxLive = maxLive;
    }

    public boolean isMaxInfection() {
        return maxInfection;
    }

    public void setMaxInfection(boolean maxInfection) {
        this.maxInfection = maxInfection;
    }

    public int getKnifeBioKill() {
        return knifeBioKill;
    }

    public void setKnifeBioKill(int knifeBioKill) {
        this.knifeBioKill = knifeBioKill;
    }

    /**
     * Returns the stored map itself, so changes made through it change this report.
     */
    public Map<Integer, Integer> getBattleTasks() {
        return battleTasks;
    }

    /**
     * Stores the given reference without copying; passing null makes getBattleTasks return null.
     */
    public void setBattleTasks(Map<Integer, Integer> battleTasks) {
        this.battleTasks = battleTasks;
    }

    /**
     * The only constructor that sets duration, team and normalBattle; experience parts stay 0, so
     * calculateExperience returns 10 until they are set.
     */
    public PPBBattlePlayerReport(long globalId, float lianshaXishu, int killCount, int beKilledCount,
                                 int duration, int team, boolean normalBattle) {
        this.globalId = globalId;
        this.lianshaXishu = lianshaXishu;
        this.killCount = killCount;
        this.beKilledCount = beKilledCount;
        this.duration = duration;
        this.team = team;
        this.normalBattle = normalBattle;
    }

}
