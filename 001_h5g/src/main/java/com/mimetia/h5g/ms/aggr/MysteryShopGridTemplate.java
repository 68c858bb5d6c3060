/*
 * Plain mutable holder of three integer ids (shelf, goods library, discounts library) with no
 * logic; each stays zero until its setter is called.
 */
package com.mimetia.h5g.ms.aggr;

public class MysteryShopGridTemplate {
    private int shelfId;
    private int goodsLibId;
    private int discountsLibId;

    public int getShelfId() {
        return shelfId;
    }

    public void setShelfId(int shelfId) {
        this.shelfId = shelfId;
    }

    public int getGoodsLibId() {
        return goodsLibId;
    }

    public void setGoodsLibId(int goodsLibId) {
        this.goodsLibId = goodsLibId;
    }

    public int getDiscountsLibId() {
        return discountsLibId;
    }

    public void setDiscountsLibId(int discountsLibId) {
        this.discountsLibId = discountsLibId;
    }
}
