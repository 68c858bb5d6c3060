/*
 * Record of one weapon a member holds in a slot, with its look, type and subtype, level, four
 * float stats, bonuses, chips, elemental values, properties and skills. Most of the class is
 * getters and setters. The two methods with logic both work on the property list of the current
 * level: findLevelProperty reads that list, and addLevelProperty appends to it, creating the level
 * and the list when they are missing. The three lists declared here start empty, while level, the
 * bonuses and chips stay null until set.
 */
package com.mimetia.h5g.hws.aggr;

import com.mimetia.h5g.smo.htg.HTGBonusSMO;
import com.mimetia.h5g.smo.htg.HTGChipsSMO;
import com.mimetia.h5g.smo.htg.HTGPropertySMO;
import com.mimetia.h5g.smo.htg.HTGWeaponLevelSMO;
import java.util.ArrayList;
import java.util.List;

/**
 * A member's hunting-ground weapon in one slot, stored whole; id is slotId@memberId.
 */
public class HuntingGroundWeapon {

    private String id;
    private Long memberId;
    private long slotId;
    private int wid;
    private String name;
    private String res;
    private int color;
    private int type;
    private int subType;
    private HTGWeaponLevelSMO level;
    private float pCon;
    private float pExt;
    private float pProp;
    private float pWis;
    private HTGBonusSMO baseBonus;
    private HTGBonusSMO skillsBonus;
    private HTGChipsSMO chips;
    /**
     * Held apart from chips. Nothing here checks that the chips fit within this count.
     */
    private int chipSlotsCount;
    private int elementalType;
    private int elementalValue;
    private boolean upgradable;
    /**
     * A separate list from level.getProperties(). findLevelProperty and addLevelProperty touch
     * only the level's list, never this one.
     */
    private List<HTGPropertySMO> properties = new ArrayList<>();
    private List<Skill> mainSkills = new ArrayList<>();
    private List<Skill> passiveSkills = new ArrayList<>();

    /**
     * The property of the current level for a property archive id, or null.
     */
    public HTGPropertySMO findLevelProperty(int propertyArchiveId) {
        // Returns null when there is no level or the level has no property list, so a lookup on a
        // weapon whose level was never set does not fail.
        if (level == null || level.getProperties() == null) {
            return null;
        }
        for (HTGPropertySMO property : level.getProperties()) {
            // The archive id is a boxed number, so the null check must come first: comparing a
            // null id with == would unbox it and throw. After the check the id is unboxed, so ids
            // compare by value rather than by reference. The first match wins. For example, with
            // level properties whose archive ids are null, 7 and 7, a lookup of 7 skips the first
            // and returns the second.
            if (property.getArchiveId() != null && property.getArchiveId() == propertyArchiveId) {
                return property;
            }
        }
        return null;
    }

    public void addLevelProperty(HTGPropertySMO property) {
        // Creates a level when none exists, so the property has somewhere to go. The other fields
        // of that new level are whatever its no-argument constructor leaves, and later reads of
        // level must allow for that.
        if (level == null) {
            level = new HTGWeaponLevelSMO();
        }
        // Appends without looking for an existing property with the same archive id. Adding the
        // same id twice leaves two entries, and findLevelProperty then returns the earlier one.
        if (level.getProperties() == null) {
            level.setProperties(new ArrayList<>());
        }
        level.getProperties().add(property);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public HTGWeaponLevelSMO getLevel() {
        return level;
    }

    public void setLevel(HTGWeaponLevelSMO level) {
        this.level = level;
    }

    public float getpCon() {
        return pCon;
    }

    public void setpCon(float pCon) {
        this.pCon = pCon;
    }

    public float getpExt() {
        return pExt;
    }

    public void setpExt(float pExt) {
        this.pExt = pExt;
    }

    public float getpProp() {
        return pProp;
    }

    public void setpProp(float pProp) {
        this.pProp = pProp;
    }

    public float getpWis() {
        return pWis;
    }

    public void setpWis(float pWis) {
        this.pWis = pWis;
    }

    public HTGBonusSMO getBaseBonus() {
        return baseBonus;
    }

    public void setBaseBonus(HTGBonusSMO baseBonus) {
        this.baseBonus = baseBonus;
    }

    public HTGBonusSMO getSkillsBonus() {
        return skillsBonus;
    }

    public void setSkillsBonus(HTGBonusSMO skillsBonus) {
        this.skillsBonus = skillsBonus;
    }

    public HTGChipsSMO getChips() {
        return chips;
    }

    public void setChips(HTGChipsSMO chips) {
        this.chips = chips;
    }

    public int getChipSlotsCount() {
        return chipSlotsCount;
    }

    public void setChipSlotsCount(int chipSlotsCount) {
        this.chipSlotsCount = chipSlotsCount;
    }

    public int getElementalType() {
        return elementalType;
    }

    public void setElementalType(int elementalType) {
        this.elementalType = elementalType;
    }

    public int getElementalValue() {
        return elementalValue;
    }

    public void setElementalValue(int elementalValue) {
        this.elementalValue = elementalValue;
    }

    public boolean isUpgradable() {
        return upgradable;
    }

    public void setUpgradable(boolean upgradable) {
        this.upgradable = upgradable;
    }

    public List<HTGPropertySMO> getProperties() {
        return properties;
    }

    public void setProperties(List<HTGPropertySMO> properties) {
        this.properties = properties;
    }

    public List<Skill> getMainSkills() {
        return mainSkills;
    }

    public void setMainSkills(List<Skill> mainSkills) {
        this.mainSkills = mainSkills;
    }

    public List<Skill> getPassiveSkills() {
        return passiveSkills;
    }

    public void setPassiveSkills(List<Skill> passiveSkills) {
        this.passiveSkills = passiveSkills;
    }
}
