/*
 * Runtime copy of a charge pack row: it takes id, pack id and price from the sheet bean and
 * exposes them read-only.
 */
package com.mimetia.h5g.returner.info;

public class ChargeInfo {

    private int id;

    private int packId;

    private int price;

    public ChargeInfo(ChargeInfoTemp temp) {
        id = temp.getId();
        packId = temp.getPackId();
        price = temp.getPrice();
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
}
