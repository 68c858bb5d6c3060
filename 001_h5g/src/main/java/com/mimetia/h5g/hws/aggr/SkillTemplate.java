/*
 * Defines the row shape of the skill sheet in tpl_rpg_weapon.xlsx, read through the struct
 * library's sheet annotation; Skill mirrors these fields one for one.
 */
package com.mimetia.h5g.hws.aggr;

import org.struct.annotation.StructSheet;

/**
 * Binds the class to the skill sheet of the same workbook as PropertyArchiveTemplate, with
 * startOrder 2 telling the reader where row reading begins.
 */
@StructSheet(fileName = "tpl_rpg_weapon.xlsx", sheetName = "skill", startOrder = 2)
public class SkillTemplate {

    /**
     * Field names and types set the row layout, so adding, renaming or retyping a field also needs
     * the matching change in Skill.
     */
    private int id;
    private String name;
    private String desc;
    private String comment;
    private String res;
    private int type;
    /**
     * logic and param arrive as raw cell text; any parsing happens elsewhere.
     */
    private String logic;
    private String param;
    /**
     * Read as a float, so a sheet cell that is not numeric cannot fill it.
     */
    private float baseBonus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public float getBaseBonus() {
        return baseBonus;
    }

    public void setBaseBonus(float baseBonus) {
        this.baseBonus = baseBonus;
    }
}
