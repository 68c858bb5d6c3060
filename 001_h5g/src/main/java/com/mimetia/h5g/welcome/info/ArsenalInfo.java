/*
 * Immutable copy of one Sheet4Temp row: the constructor takes all six values and only getters
 * follow, so the values are fixed at construction.
 */
package com.mimetia.h5g.welcome.info;

import com.mimetia.h5g.welcome.temp.Sheet4Temp;

public class ArsenalInfo {

    private int id;
    private int week;
    private int type;
    private int tid;
    private int amount;
    private int discountPrice;

    /**
     * WelMallGoodVo copies id, type, tid and discountPrice from this object, but not week or
     * amount.
     */
    public ArsenalInfo(Sheet4Temp temp) {
        this.id = temp.getId();
        this.week = temp.getWeek();
        this.type = temp.getType();
        this.tid = temp.getTid();
        this.amount = temp.getAmount();
        this.discountPrice = temp.getDiscountPrice();
    }

    public int getId() {
        return id;
    }

    public int getWeek() {
        return week;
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

    public int getDiscountPrice() {
        return discountPrice;
    }
}
