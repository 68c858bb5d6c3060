/*
 * A mutable bean for one row of sheet2 of tpl_oldGamerPush.xlsx, filled through the StructSheet
 * annotation. Rows are grouped by mainType, which is the value listed in
 * OldGamerPushTemplate.packTypes. choseType tells a pick pack from a fixed pack.
 */
package com.mimetia.h5g.npp.dto;

import org.struct.annotation.StructSheet;

/**
 * 老手推送礼包: choseType 1 pick pack, 2 fixed pack.
 */
@StructSheet(fileName = "tpl_oldGamerPush.xlsx", sheetName = "sheet2", startOrder = 2)
public class PushPackTemplate {
    private int id;
    /**
     * Matched against the "|"-separated entries of OldGamerPushTemplate.packTypes; many rows may
     * share one main type.
     */
    private int mainType;
    /**
     * 1 marks a pick pack and 2 a fixed pack; no other value is described.
     */
    private int choseType;
    private int packId;
    private int price;
    /**
     * r1, r2 and r3 share their names with the columns of OldGamerPushTemplate.
     */
    private int r1;
    private int r2;
    private int r3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public int getChoseType() {
        return choseType;
    }

    public void setChoseType(int choseType) {
        this.choseType = choseType;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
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
}
