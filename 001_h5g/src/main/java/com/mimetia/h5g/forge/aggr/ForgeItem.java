/*
 * Item view built from a ForgeItemTemp row. The constructor copies id, type, tid and amount,
 * dropping forgeId and the view fields.
 */
package com.mimetia.h5g.forge.aggr;

import com.mimetia.h5g.vo.RewardVo;

public class ForgeItem {

    private int id;
    private int type;
    private int tid;
    private int amount;
    /**
     * Null until setItem is called, because the constructor never sets it.
     */
    private RewardVo item;

    public ForgeItem() {
    }

    public ForgeItem(ForgeItemTemp temp) {
        this.id = temp.getId();
        this.type = temp.getType();
        this.tid = temp.getTid();
        this.amount = temp.getAmount();
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public int getAmount() {
        return amount;
    }

    public RewardVo getItem() {
        return item;
    }

    public void setItem(RewardVo item) {
        this.item = item;
    }
}
