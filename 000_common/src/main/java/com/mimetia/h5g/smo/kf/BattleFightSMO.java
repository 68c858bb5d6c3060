/*
 * Groups a fighter's identity, stats and weapon data into one mutable holder, whose setters store
 * values and references exactly as given. Two fields are typed only as Object, so whatever is
 * stored there must be cast by the reader.
 */
package com.mimetia.h5g.smo.kf;

import com.mimetia.h5g.smo.htg.HTGWeaponBagSMO;
import java.util.Map;

public class BattleFightSMO {
    /**
     * The id is a primitive and defaults to 0, while memberId below is a boxed Long that stays
     * null until it is set.
     */
    private long id;
    private Long memberId;
    private int level;
    private String nickName;
    private int sceneId;
    private int raceType;
    private int useHp;
    /**
     * A map from a string key to an Integer count. The map reference is stored as passed, so later
     * changes made by the caller show through this object.
     */
    private Map<String, Integer> weaponSpecialAbilityCount;
    /**
     * Holds HTGWeaponBagSMO values keyed by an Integer; a null map is accepted.
     */
    private Map<Integer, HTGWeaponBagSMO> weaponBags;
    /**
     * Declared as Object, so any value fits, and readers need an instanceof check or a cast to use
     * it.
     */
    private Object htgGameCharacter;
    private String wingCode;
    private int rpgTitle;
    private Object rpgGroupEvent;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public int getSceneId() { return sceneId; }
    public void setSceneId(int sceneId) { this.sceneId = sceneId; }
    public int getRaceType() { return raceType; }
    public void setRaceType(int raceType) { this.raceType = raceType; }
    public int getUseHp() { return useHp; }
    public void setUseHp(int useHp) { this.useHp = useHp; }
    public Map<String, Integer> getWeaponSpecialAbilityCount() { return weaponSpecialAbilityCount; }
    public void setWeaponSpecialAbilityCount(Map<String, Integer> weaponSpecialAbilityCount) { this.weaponSpecialAbilityCount = weaponSpecialAbilityCount; }
    public Map<Integer, HTGWeaponBagSMO> getWeaponBags() { return weaponBags; }
    public void setWeaponBags(Map<Integer, HTGWeaponBagSMO> weaponBags) { this.weaponBags = weaponBags; }
    public Object getHtgGameCharacter() { return htgGameCharacter; }
    public void setHtgGameCharacter(Object htgGameCharacter) { this.htgGameCharacter = htgGameCharacter; }
    public String getWingCode() { return wingCode; }
    public void setWingCode(String wingCode) { this.wingCode = wingCode; }
    public int getRpgTitle() { return rpgTitle; }
    public void setRpgTitle(int rpgTitle) { this.rpgTitle = rpgTitle; }
    public Object getRpgGroupEvent() { return rpgGroupEvent; }
    public void setRpgGroupEvent(Object rpgGroupEvent) { this.rpgGroupEvent = rpgGroupEvent; }
}
