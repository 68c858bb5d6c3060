package com.mimetia.h5g.hgc.aggr;

/**
 * Holds one chip mod template row: id, name, description, mod value, suits count and skill ids,
 * with plain getters and setters only.
 */
public class HuntingGroundChipModTemplate {

    private int id;

    private String modName;

    private String desc;

    private int chipMod;

    private int suitsNum;

    /**
     * Kept as the raw string. Nothing here splits or parses it.
     */
    private String skillsId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModName() {
        return modName;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getChipMod() {
        return chipMod;
    }

    public void setChipMod(int chipMod) {
        this.chipMod = chipMod;
    }

    public int getSuitsNum() {
        return suitsNum;
    }

    public void setSuitsNum(int suitsNum) {
        this.suitsNum = suitsNum;
    }

    public String getSkillsId() {
        return skillsId;
    }

    public void setSkillsId(String skillsId) {
        this.skillsId = skillsId;
    }
}
