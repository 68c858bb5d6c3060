/*
 * Takes a snapshot of a NewbieTaskSignTemp row with its RewardVo; nothing changes after
 * construction.
 */
package com.mimetia.h5g.beginnerTasks.info;

import com.mimetia.h5g.beginnerTasks.temp.NewbieTaskSignTemp;
import com.mimetia.h5g.vo.RewardVo;

/**
 * One reward row of the template with its resolved display item.
 */
public class SignInfo {

    private int id;
    private int type;
    private int tid;
    private int amount;
    private RewardVo item;

    /**
     * Reads four ints from temp once, so edits to the row afterwards are not seen; a null temp
     * throws, a null item is kept.
     */
    public SignInfo(RewardVo item, NewbieTaskSignTemp temp) {
        this.id = temp.getId();
        this.type = temp.getType();
        this.tid = temp.getTid();
        this.amount = temp.getAmount();
        this.item = item;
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
}
