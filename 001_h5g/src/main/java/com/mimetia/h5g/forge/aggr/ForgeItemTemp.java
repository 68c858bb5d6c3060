/*
 * Row type for sheet2 of tpl_forge.xlsx, filled by the StructSheet library with startOrder 2. Each
 * row belongs to one forge through forgeId and names an item by type, tid and amount. A second
 * triple holds viewType, viewTid and viewAmount.
 */
package com.mimetia.h5g.forge.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_forge.xlsx", sheetName = "sheet2", startOrder = 2)
public class ForgeItemTemp {

    private int id;
    /**
     * Points at a ForgeTemp row id. ForgeItem does not copy this field.
     */
    private int forgeId;
    private int type;
    private int tid;
    private int amount;
    /**
     * ForgeItem copies none of the three view fields.
     */
    private int viewType;
    private int viewTid;
    private int viewAmount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getForgeId() {
        return forgeId;
    }

    public void setForgeId(int forgeId) {
        this.forgeId = forgeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewTid() {
        return viewTid;
    }

    public void setViewTid(int viewTid) {
        this.viewTid = viewTid;
    }

    public int getViewAmount() {
        return viewAmount;
    }

    public void setViewAmount(int viewAmount) {
        this.viewAmount = viewAmount;
    }
}
