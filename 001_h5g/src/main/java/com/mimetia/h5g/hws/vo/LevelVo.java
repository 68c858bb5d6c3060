/*
 * Carries the data for one weapon level in a single response object: consumable entries as loose
 * maps, property values, skills and the number of chip slots the level unlocks.
 */
package com.mimetia.h5g.hws.vo;

import com.mimetia.h5g.hws.aggr.Skill;
import com.mimetia.h5g.smo.htg.HTGPropertySMO;
import java.util.List;
import java.util.Map;

public class LevelVo {

    /**
     * Each entry is an untyped key-value map, so its keys are set by whoever builds it, not by a
     * class here.
     */
    private List<Map<String, Object>> consumableVOs;
    private List<HTGPropertySMO> propertiesForLevel;
    /**
     * Holds Skill objects from this package, each a copy of a skill sheet row.
     */
    private List<Skill> skillsForLevel;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int addUnlockChipSlotsForLevel;

    public List<Map<String, Object>> getConsumableVOs() {
        return consumableVOs;
    }

    public void setConsumableVOs(List<Map<String, Object>> consumableVOs) {
        this.consumableVOs = consumableVOs;
    }

    public List<HTGPropertySMO> getPropertiesForLevel() {
        return propertiesForLevel;
    }

    public void setPropertiesForLevel(List<HTGPropertySMO> propertiesForLevel) {
        this.propertiesForLevel = propertiesForLevel;
    }

    public List<Skill> getSkillsForLevel() {
        return skillsForLevel;
    }

    public void setSkillsForLevel(List<Skill> skillsForLevel) {
        this.skillsForLevel = skillsForLevel;
    }

    public int getAddUnlockChipSlotsForLevel() {
        return addUnlockChipSlotsForLevel;
    }

    public void setAddUnlockChipSlotsForLevel(int addUnlockChipSlotsForLevel) {
        this.addUnlockChipSlotsForLevel = addUnlockChipSlotsForLevel;
    }
}
