/*
 * One row of a spreadsheet sheet describing what a weapon skill line gains at one level. The
 * fields hold raw cell values: the line and level, property names and values, and skill lists as
 * unparsed strings, plus a money amount and four fixed cost slots. The class only stores values;
 * it does no splitting, parsing or validation.
 */
package com.mimetia.h5g.hws.aggr;

import org.struct.annotation.StructSheet;

/**
 * Binds this class to the named sheet of the named workbook; startOrder is handed to the sheet
 * reader as given.
 */
@StructSheet(fileName = "tpl_rpg_weapon.xlsx",sheetName = "等级技能挂载与解锁",startOrder = 2)
public class WeaponSkillsLineTemplate {

    /**
     * Row id as an int, whereas WeaponSkillsLine keeps its id as a String.
     */
    private int id;

    /**
     * Raw text naming the skill line this row belongs to.
     */
    private String skillsLine;

    /**
     * Level this row describes; together with skillsLine it places the row.
     */
    private int lv;

    /**
     * Property names kept as unparsed text, read alongside propNum.
     */
    private String propName;

    /**
     * Property values kept as text, not numbers; any conversion happens outside this class.
     */
    private String propNum;

    /**
     * Main skill ids as raw text, not yet split into a list.
     */
    private String mainSkills;

    private String passiveSkills;

    /**
     * Skills unlocked at this level, also kept as raw text.
     */
    private String upskills;

    /**
     * Currency cost for this level as a plain int.
     */
    private int money;

    /**
     * First of four fixed cost slots. Each slot is a type, tid and num triple, the same three
     * values that SimpleReward carries in the controller's cost lists. An unused slot keeps the
     * int default of 0.
     */
    private int type1;

    private int tid1;

    private int num1;

    private int type2;

    private int tid2;

    private int num2;

    private int type3;

    private int tid3;

    private int num3;

    private int type4;

    private int tid4;

    private int num4;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSkillsLine() {
        return skillsLine;
    }

    public void setSkillsLine(String skillsLine) {
        this.skillsLine = skillsLine;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropNum() {
        return propNum;
    }

    public void setPropNum(String propNum) {
        this.propNum = propNum;
    }

    public String getMainSkills() {
        return mainSkills;
    }

    public void setMainSkills(String mainSkills) {
        this.mainSkills = mainSkills;
    }

    public String getPassiveSkills() {
        return passiveSkills;
    }

    public void setPassiveSkills(String passiveSkills) {
        this.passiveSkills = passiveSkills;
    }

    public String getUpskills() {
        return upskills;
    }

    public void setUpskills(String upskills) {
        this.upskills = upskills;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getTid1() {
        return tid1;
    }

    public void setTid1(int tid1) {
        this.tid1 = tid1;
    }

    public int getNum1() {
        return num1;
    }

    public void setNum1(int num1) {
        this.num1 = num1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getTid2() {
        return tid2;
    }

    public void setTid2(int tid2) {
        this.tid2 = tid2;
    }

    public int getNum2() {
        return num2;
    }

    public void setNum2(int num2) {
        this.num2 = num2;
    }

    public int getType3() {
        return type3;
    }

    public void setType3(int type3) {
        this.type3 = type3;
    }

    public int getTid3() {
        return tid3;
    }

    public void setTid3(int tid3) {
        this.tid3 = tid3;
    }

    public int getNum3() {
        return num3;
    }

    public void setNum3(int num3) {
        this.num3 = num3;
    }

    public int getType4() {
        return type4;
    }

    public void setType4(int type4) {
        this.type4 = type4;
    }

    public int getTid4() {
        return tid4;
    }

    public void setTid4(int tid4) {
        this.tid4 = tid4;
    }

    public int getNum4() {
        return num4;
    }

    public void setNum4(int num4) {
        this.num4 = num4;
    }
}
