/*
 * Aggregates one weapon's state: an int wid, a level object, four float values, property and skill
 * lists, a chip container, two bonus entries, and several flags and ints. It links
 * HTGWeaponLevelSMO, HTGPropertySMO, HTGChipsSMO, HTGBonusSMO and HTGSkillSMO into one tree but
 * applies no rule between them. Each getter returns the stored reference, so edits made through it
 * change this object's contents.
 */
package com.mimetia.h5g.smo.htg;

import java.util.List;

public class HTGWeaponDataSMO
{
    private int wid;
    /**
     * The level object has its own property list, separate from the properties list below, and
     * this class never merges the two.
     */
    private HTGWeaponLevelSMO level;
    private float pCon;
    private float pExt;
    private float pProp;
    private float pWis;
    private List<HTGPropertySMO> properties;
    private HTGChipsSMO chips;
    /**
     * baseBonus and skillsBonus are separate HTGBonusSMO references, so addValue on one leaves the
     * other unchanged unless both point to the same instance.
     */
    private HTGBonusSMO baseBonus;
    private HTGBonusSMO skillsBonus;
    private boolean upgradable;
    private int elementalType;
    private int elementalValue;
    /**
     * Defaults to false; this class never acts on the flag itself.
     */
    private boolean ignoreLvCheck;
    private List<HTGSkillSMO> skills;

    public int getWid () { return wid; }
    public void setWid (int wid) { this.wid = wid; }

    public HTGWeaponLevelSMO getLevel () { return level; }
    public void setLevel (HTGWeaponLevelSMO level) { this.level = level; }

    /**
     * Accessor names keep the field's lowercase p right after get and set, as in getpCon and
     * setpCon.
     */
    public float getpCon () { return pCon; }
    public void setpCon (float pCon) { this.pCon = pCon; }

    public float getpExt () { return pExt; }
    public void setpExt (float pExt) { this.pExt = pExt; }

    public float getpProp () { return pProp; }
    public void setpProp (float pProp) { this.pProp = pProp; }

    public float getpWis () { return pWis; }
    public void setpWis (float pWis) { this.pWis = pWis; }

    public List<HTGPropertySMO> getProperties () { return properties; }
    public void setProperties (List<HTGPropertySMO> properties) { this.properties = properties; }

    public HTGChipsSMO getChips () { return chips; }
    public void setChips (HTGChipsSMO chips) { this.chips = chips; }

    public HTGBonusSMO getBaseBonus () { return baseBonus; }
    public void setBaseBonus (HTGBonusSMO baseBonus) { this.baseBonus = baseBonus; }

    public HTGBonusSMO getSkillsBonus () { return skillsBonus; }
    public void setSkillsBonus (HTGBonusSMO skillsBonus) { this.skillsBonus = skillsBonus; }

    public boolean isUpgradable () { return upgradable; }
    public void setUpgradable (boolean upgradable) { this.upgradable = upgradable; }

    public int getElementalType () { return elementalType; }
    public void setElementalType (int elementalType) { this.elementalType = elementalType; }

    public int getElementalValue () { return elementalValue; }
    public void setElementalValue (int elementalValue) { this.elementalValue = elementalValue; }

    public boolean isIgnoreLvCheck () { return ignoreLvCheck; }
    public void setIgnoreLvCheck (boolean ignoreLvCheck) { this.ignoreLvCheck = ignoreLvCheck; }

    public List<HTGSkillSMO> getSkills () { return skills; }
    public void setSkills (List<HTGSkillSMO> skills) { this.skills = skills; }
}
