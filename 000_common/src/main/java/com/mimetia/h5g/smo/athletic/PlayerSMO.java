/*
 * Bundles one player's match setup: identity and bot flags, buffs and armour, equipped weapon
 * data, team, level and nickname, character and cosmetic codes, per-task battle data and a set of
 * character codes. Every field is private with a plain getter and setter, and the collection
 * setters keep the reference they are given.
 */
package com.mimetia.h5g.smo.athletic;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerSMO
{
    /**
     * Primitive long, so an unset global id reads as 0, unlike the boxed member ids in other
     * carriers.
     */
    private long globalId;
    /**
     * bot and botLevel are separate fields; nothing here ties botLevel to bot being true.
     */
    private boolean bot;
    private int hpBuff;
    private boolean armorBody;
    private boolean armorHead;
    /**
     * Two-level map: an outer Integer key, then an inner String key to a WeaponDataSMO. It stays
     * null until set, so readers must handle a missing map.
     */
    private Map<Integer, Map<String, WeaponDataSMO>> memberEquipWeaponDataMaps;
    /**
     * A long, unlike the int team field of BattlePlayerReportSMO.
     */
    private long teamId;
    private int level;
    private String memberNickname;
    private String roomType;
    /**
     * Keeps order and may hold duplicates; null until set.
     */
    private List<String> adeWeaponCodeNameList;
    private String characterCode;
    private boolean inBlue;
    /**
     * Counts boxed as Integer, so a key that is not present reads as null rather than 0.
     */
    private Map<String, Integer> weaponSpecialAbilityCount;
    /**
     * Keyed by Integer; nothing here checks that a key matches the id field of the
     * BattleTaskDataSMO it maps to.
     */
    private Map<Integer, BattleTaskDataSMO> battleTasks;
    private String wingCode;
    private int rpgTitle;
    private String currentBIOAvatarCodeName;
    private int botLevel;
    /**
     * A Set, so each code appears at most once; the concrete Set type, and so its iteration order,
     * come from the caller.
     */
    private Set<String> bioCharacterCodeSet;

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public boolean isBot () { return bot; }
    public void setBot (boolean bot) { this.bot = bot; }

    public int getHpBuff () { return hpBuff; }
    public void setHpBuff (int hpBuff) { this.hpBuff = hpBuff; }

    public boolean isArmorBody () { return armorBody; }
    public void setArmorBody (boolean armorBody) { this.armorBody = armorBody; }

    public boolean isArmorHead () { return armorHead; }
    public void setArmorHead (boolean armorHead) { this.armorHead = armorHead; }

    public Map<Integer, Map<String, WeaponDataSMO>> getMemberEquipWeaponDataMaps () { return memberEquipWeaponDataMaps; }
    public void setMemberEquipWeaponDataMaps (Map<Integer, Map<String, WeaponDataSMO>> memberEquipWeaponDataMaps) { this.memberEquipWeaponDataMaps = memberEquipWeaponDataMaps; }

    public long getTeamId () { return teamId; }
    public void setTeamId (long teamId) { this.teamId = teamId; }

    public int getLevel () { return level; }
    public void setLevel (int level) { this.level = level; }

    public String getMemberNickname () { return memberNickname; }
    public void setMemberNickname (String memberNickname) { this.memberNickname = memberNickname; }

    public String getRoomType () { return roomType; }
    public void setRoomType (String roomType) { this.roomType = roomType; }

    public List<String> getAdeWeaponCodeNameList () { return adeWeaponCodeNameList; }
    public void setAdeWeaponCodeNameList (List<String> adeWeaponCodeNameList) { this.adeWeaponCodeNameList = adeWeaponCodeNameList; }

    public String getCharacterCode () { return characterCode; }
    public void setCharacterCode (String characterCode) { this.characterCode = characterCode; }

    public boolean isInBlue () { return inBlue; }
    public void setInBlue (boolean inBlue) { this.inBlue = inBlue; }

    public Map<String, Integer> getWeaponSpecialAbilityCount () { return weaponSpecialAbilityCount; }
    public void setWeaponSpecialAbilityCount (Map<String, Integer> weaponSpecialAbilityCount) { this.weaponSpecialAbilityCount = weaponSpecialAbilityCount; }

    public Map<Integer, BattleTaskDataSMO> getBattleTasks () { return battleTasks; }
    public void setBattleTasks (Map<Integer, BattleTaskDataSMO> battleTasks) { this.battleTasks = battleTasks; }

    public String getWingCode () { return wingCode; }
    public void setWingCode (String wingCode) { this.wingCode = wingCode; }

    public int getRpgTitle () { return rpgTitle; }
    public void setRpgTitle (int rpgTitle) { this.rpgTitle = rpgTitle; }

    public String getCurrentBIOAvatarCodeName () { return currentBIOAvatarCodeName; }
    public void setCurrentBIOAvatarCodeName (String currentBIOAvatarCodeName) { this.currentBIOAvatarCodeName = currentBIOAvatarCodeName; }

    public int getBotLevel () { return botLevel; }
    public void setBotLevel (int botLevel) { this.botLevel = botLevel; }

    public Set<String> getBioCharacterCodeSet () { return bioCharacterCodeSet; }
    public void setBioCharacterCodeSet (Set<String> bioCharacterCodeSet) { this.bioCharacterCodeSet = bioCharacterCodeSet; }
}
