/*
 * Describes one grid of the mystery shop: its position, the goods id and its RewardVo, a bought
 * flag, the price type, price, discount, discounted price and xlv.
 */
package com.mimetia.h5g.ms.vo;

import com.mimetia.h5g.vo.RewardVo;

public class MysteryShopGridVo {

    private int position;
    private String goodsId;
    /**
     * Null until setGoods is called.
     */
    private RewardVo goods;
    /**
     * Defaults to false until setBuy(true) is called.
     */
    private boolean buy;
    private int priceType;
    private int price;
    private int discount;
    /**
     * Stored independently of price and discount; nothing in this class derives one from the
     * others, so whoever fills the object must keep the three consistent.
     */
    private int discountPrice;
    private int xlv;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public RewardVo getGoods() {
        return goods;
    }

    public void setGoods(RewardVo goods) {
        this.goods = goods;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getXlv() {
        return xlv;
    }

    public void setXlv(int xlv) {
        this.xlv = xlv;
    }
}
