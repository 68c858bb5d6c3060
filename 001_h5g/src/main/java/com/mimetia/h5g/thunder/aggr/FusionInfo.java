/*
 * Holds one row of Sheet4 of tpl_thunder.xlsx, mapped through the StructSheet annotation. It
 * stores an id, fid and name, two RewardVo entries each paired with its own int amount, a third
 * RewardVo and three int ids. Every member is a plain getter or setter, with no checks and no
 * derived values.
 */
package com.mimetia.h5g.thunder.aggr;

import com.mimetia.h5g.vo.RewardVo;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_thunder.xlsx", sheetName = "Sheet4", startOrder = 2)
public class FusionInfo {

    private int id;
    private int fid;
    private String name;
    private RewardVo item1;
    /**
     * amount1 and amount2 are kept apart from the RewardVo objects, so changing one does not
     * change the other.
     */
    private int amount1;
    private RewardVo item2;
    private int amount2;
    private RewardVo finItem;

    /**
     * These int ids sit beside the RewardVo fields, and nothing in this class builds or updates a
     * RewardVo from them.
     */
    private int item1Wid;
    private int item2Tid;
    private int finWid;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RewardVo getItem1() {
        return item1;
    }

    public void setItem1(RewardVo item1) {
        this.item1 = item1;
    }

    public int getAmount1() {
        return amount1;
    }

    public void setAmount1(int amount1) {
        this.amount1 = amount1;
    }

    public RewardVo getItem2() {
        return item2;
    }

    public void setItem2(RewardVo item2) {
        this.item2 = item2;
    }

    public int getAmount2() {
        return amount2;
    }

    public void setAmount2(int amount2) {
        this.amount2 = amount2;
    }

    public RewardVo getFinItem() {
        return finItem;
    }

    public void setFinItem(RewardVo finItem) {
        this.finItem = finItem;
    }

    public int getItem1Wid() {
        return item1Wid;
    }

    public void setItem1Wid(int item1Wid) {
        this.item1Wid = item1Wid;
    }

    public int getItem2Tid() {
        return item2Tid;
    }

    public void setItem2Tid(int item2Tid) {
        this.item2Tid = item2Tid;
    }

    public int getFinWid() {
        return finWid;
    }

    public void setFinWid(int finWid) {
        this.finWid = finWid;
    }
}
