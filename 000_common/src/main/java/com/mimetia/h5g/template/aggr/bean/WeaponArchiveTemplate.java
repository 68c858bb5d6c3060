/*
 * Standalone weapon row read from the weaponArchive sheet of tpl_rpg_weapon.xlsx. It has no
 * ItemArchiveBean parent and no toRewardVo, so it cannot be shown as a reward through
 * IItemDisplay. It only stores its columns, one getter and setter each.
 */
package com.mimetia.h5g.template.aggr.bean;

import org.struct.annotation.StructSheet;

/**
 * A hunting-ground weapon; elemental is "type|value".
 */
@StructSheet(fileName = "tpl_rpg_weapon.xlsx", sheetName = "weaponArchive", startOrder = 2)
public class WeaponArchiveTemplate {

    private int id;

    private String name;

    private String res;

    /**
     * color, maxLv, subType and type are plain ints with no checks; each reads 0 when unset.
     */
    private int color;

    private int maxLv;

    /**
     * baseBonus and the four p-columns are single-precision floats, so a decimal such as 0.1 is
     * stored only approximately.
     */
    private float baseBonus;

    private float pCon;

    private float pExt;

    private float pWis;

    private float pProp;

    /**
     * Kept as one raw string; nothing here splits it into skills.
     */
    private String skillsLine;

    private int subType;

    private int type;

    /**
     * Stays as the raw "type|value" text, and splitting it is left to whoever reads it.
     */
    private String elemental;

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

    public int getMaxLv() {
        return maxLv;
    }

    public void setMaxLv(int maxLv) {
        this.maxLv = maxLv;
    }

    public float getBaseBonus() {
        return baseBonus;
    }

    public void setBaseBonus(float baseBonus) {
        this.baseBonus = baseBonus;
    }

    /**
     * The accessors keep a lowercase letter after get (getpCon, not getPCon), so JavaBeans
     * introspection gives the property name pCon, matching the field. A getPCon accessor would
     * give the property name PCon instead.
     */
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

    public float getpWis() {
        return pWis;
    }

    public void setpWis(float pWis) {
        this.pWis = pWis;
    }

    public float getpProp() {
        return pProp;
    }

    public void setpProp(float pProp) {
        this.pProp = pProp;
    }

    public String getSkillsLine() {
        return skillsLine;
    }

    public void setSkillsLine(String skillsLine) {
        this.skillsLine = skillsLine;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getElemental() {
        return elemental;
    }

    public void setElemental(String elemental) {
        this.elemental = elemental;
    }
}
