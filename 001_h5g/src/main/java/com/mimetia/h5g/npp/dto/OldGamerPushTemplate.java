/*
 * A mutable bean for one row of sheet1 of tpl_oldGamerPush.xlsx, filled through the StructSheet
 * annotation. Each row links a task type to a set of pack main types, which appear as mainType in
 * PushPackTemplate on sheet2 of the same workbook.
 */
package com.mimetia.h5g.npp.dto;

import org.struct.annotation.StructSheet;

/**
 * 老手礼包推送规则: one row per task type; packTypes is a "|"-joined list of pack main types.
 */
@StructSheet(fileName = "tpl_oldGamerPush.xlsx", sheetName = "sheet1", startOrder = 2)
public class OldGamerPushTemplate {
    private int id;
    /**
     * Task type of this rule, one row per value.
     */
    private int type;
    private String name;
    private String pic;
    private String text;
    private int time;
    /**
     * r1, r2 and r3 share their names with the columns of PushPackTemplate.
     */
    private int r1;
    private int r2;
    private int r3;
    /**
     * Each value refers to a PushPackTemplate mainType; for example "1|3" names main types 1 and
     * 3. If it is split with String.split, the bar must be escaped as "\\|", because a bare "|" is
     * a regex alternation that splits between every character.
     */
    private String packTypes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getR1() {
        return r1;
    }

    public void setR1(int r1) {
        this.r1 = r1;
    }

    public int getR2() {
        return r2;
    }

    public void setR2(int r2) {
        this.r2 = r2;
    }

    public int getR3() {
        return r3;
    }

    public void setR3(int r3) {
        this.r3 = r3;
    }

    public String getPackTypes() {
        return packTypes;
    }

    public void setPackTypes(String packTypes) {
        this.packTypes = packTypes;
    }
}
