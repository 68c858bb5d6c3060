/*
 * Describes one player: ids, level, nickname, state string, equipped weapon data, ability
 * counters, weapon bags keyed by Integer, a character object, prop counts, a wing code, a title
 * and string lobby data. MainLevelsRoomSMO holds a list of these. htgWeaponBags and lobbyData
 * start as empty HashMaps, and the other reference fields start null.
 */
package com.mimetia.h5g.smo.htg;

import com.mimetia.h5g.smo.athletic.WeaponDataSMO;
import java.util.HashMap;
import java.util.Map;

public class MainLevelsPlayerSMO
{
    private long globalId;
    private long teamId;
    private int level;
    private String memberNickname;
    private String state;
    /**
     * Starts null, unlike htgWeaponBags and lobbyData, so a caller must check it before reading or
     * putting.
     */
    private Map<String, WeaponDataSMO> memberEquipWeaponDataMap;
    private Map<String, Integer> weaponSpecialAbilityCount;
    /**
     * Created as an empty HashMap so entries can be put without a null check; setHtgWeaponBags
     * replaces it with the caller's map, which may be null.
     */
    private Map<Integer, HTGWeaponBagSMO> htgWeaponBags = new HashMap<>();
    /**
     * Typed as Object, so callers cast on read.
     */
    private Object htgGameCharacter;
    /**
     * Null until set. With boxed values, get on a missing key returns null, and unboxing that into
     * an int throws NullPointerException.
     */
    private Map<Integer, Integer> propCounts;
    private String wingCode;
    private int rpgTitle;
    /**
     * Also starts empty. HashMap accepts a null key and null values, and putting a duplicate key
     * overwrites the earlier value.
     */
    private Map<String, String> lobbyData = new HashMap<>();

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public long getTeamId () { return teamId; }
    public void setTeamId (long teamId) { this.teamId = teamId; }

    public int getLevel () { return level; }
    public void setLevel (int level) { this.level = level; }

    public String getMemberNickname () { return memberNickname; }
    public void setMemberNickname (String memberNickname) { this.memberNickname = memberNickname; }

    public String getState () { return state; }
    public void setState (String state) { this.state = state; }

    public Map<String, WeaponDataSMO> getMemberEquipWeaponDataMap () { return memberEquipWeaponDataMap; }
    public void setMemberEquipWeaponDataMap (Map<String, WeaponDataSMO> memberEquipWeaponDataMap) { this.memberEquipWeaponDataMap = memberEquipWeaponDataMap; }

    public Map<String, Integer> getWeaponSpecialAbilityCount () { return weaponSpecialAbilityCount; }
    public void setWeaponSpecialAbilityCount (Map<String, Integer> weaponSpecialAbilityCount) { this.weaponSpecialAbilityCount = weaponSpecialAbilityCount; }

    public Map<Integer, HTGWeaponBagSMO> getHtgWeaponBags () { return htgWeaponBags; }
    public void setHtgWeaponBags (Map<Integer, HTGWeaponBagSMO> htgWeaponBags) { this.htgWeaponBags = htgWeaponBags; }

    public Object getHtgGameCharacter () { return htgGameCharacter; }
    public void setHtgGameCharacter (Object htgGameCharacter) { this.htgGameCharacter = htgGameCharacter; }

    public Map<Integer, Integer> getPropCounts () { return propCounts; }
    public void setPropCounts (Map<Integer, Integer> propCounts) { this.propCounts = propCounts; }

    public String getWingCode () { return wingCode; }
    public void setWingCode (String wingCode) { this.wingCode = wingCode; }

    public int getRpgTitle () { return rpgTitle; }
    public void setRpgTitle (int rpgTitle) { this.rpgTitle = rpgTitle; }

    public Map<String, String> getLobbyData () { return lobbyData; }
    public void setLobbyData (Map<String, String> lobbyData) { this.lobbyData = lobbyData; }
}
