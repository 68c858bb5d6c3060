/*
 * Holds one weapon definition: identity and display fields, a level cap, four float p-values, a
 * base bonus, an elemental type and value pair, and a raw skills string. It is a plain data holder
 * with accessors only and no sheet binding of its own.
 */
package com.mimetia.h5g.hws.aggr;

public class WeaponArchive {

    private int id;
    private String name;
    private String res;
    private int color;
    private int type;
    private int subType;
    /**
     * An upper level bound kept as data; nothing here enforces it.
     */
    private int maxLv;
    /**
     * pCon, pExt, pProp and pWis are floats stored as given; no sum or range is checked here.
     */
    private float pCon;
    private float pExt;
    private float pProp;
    private float pWis;
    /**
     * Same float type as baseBonus in Skill and SkillTemplate.
     */
    private float baseBonus;
    /**
     * elementalType and elementalValue form a pair and are both plain ints with no link checked
     * between them.
     */
    private int elementalType;
    private int elementalValue;
    /**
     * Holds skill references as one unparsed string; nothing in this class splits or resolves it.
     */
    private String skillsLine;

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

    public int getMaxLv() {
        return maxLv;
    }

    public void setMaxLv(int maxLv) {
        this.maxLv = maxLv;
    }

    /**
     * Named getpCon rather than getPCon, so JavaBeans introspection derives the property name
     * pCon, matching the field; the same pattern holds for pExt, pProp and pWis.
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

    public float getBaseBonus() {
        return baseBonus;
    }

    public void setBaseBonus(float baseBonus) {
        this.baseBonus = baseBonus;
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

    public String getSkillsLine() {
        return skillsLine;
    }

    public void setSkillsLine(String skillsLine) {
        this.skillsLine = skillsLine;
    }
}
