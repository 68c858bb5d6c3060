/*
 * Holds a discount and a rate under a composite string id.
 */
package com.mimetia.h5g.ms.aggr;

public class MysteryShopDiscountTemplate {

    private String id;
    private int discount;
    private int rate;

    /**
     * The id joins the two numbers with an underscore, so grid 3 and discount 7 give "3_7"; no
     * setter can change it later.
     */
    public MysteryShopDiscountTemplate(int gridId, int discountId) {
        this.id = gridId + "_" + discountId;
    }

    public String getId() {
        return id;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
