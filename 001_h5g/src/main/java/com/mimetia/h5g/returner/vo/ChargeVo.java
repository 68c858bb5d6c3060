/*
 * Client view of a charge pack. The constructor copies id, pack id and price from ChargeInfo, and
 * status stays 0 until setStatus marks the pack.
 */
package com.mimetia.h5g.returner.vo;

import com.mimetia.h5g.returner.info.ChargeInfo;

/**
 * status 1 once bought.
 */
public class ChargeVo {

    private int id;

    private int packId;

    private int price;

    /**
     * Defaults to 0, the value a pack has before it is marked bought.
     */
    private int status;

    public ChargeVo(ChargeInfo info) {
        id = info.getId();
        packId = info.getPackId();
        price = info.getPrice();
    }

    public int getId() {
        return id;
    }

    public int getPackId() {
        return packId;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
