/*
 * Copies id, type, tid and discountPrice from one ArsenalInfo; amount is the only mutable field.
 */
package com.mimetia.h5g.welcome.vo;

import com.mimetia.h5g.welcome.info.ArsenalInfo;

public class WelMallGoodVo {

    private int id;
    private int type;
    private int tid;
    private int discountPrice;
    /**
     * The ArsenalInfo amount is not copied, so this field starts at 0 and changes only through
     * setAmount.
     */
    private int amount;

    /**
     * amount is 1 once the member has bought this good, else 0.
     */
    public WelMallGoodVo(ArsenalInfo info) {
        this.id = info.getId();
        this.type = info.getType();
        this.tid = info.getTid();
        this.discountPrice = info.getDiscountPrice();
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

    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
