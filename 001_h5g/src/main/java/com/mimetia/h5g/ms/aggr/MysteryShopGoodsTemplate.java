/*
 * Holds one goods entry of the mystery shop template: name and icon strings, type, tid and num, a
 * rate, a price type and amount, xlv and a RewardVo, all set through setters after the constructor
 * fixes the id.
 */
package com.mimetia.h5g.ms.aggr;

import com.mimetia.h5g.vo.RewardVo;

public class MysteryShopGoodsTemplate {

    private String id;
    private String name;
    private int type;
    private int tid;
    private int num;
    private String icon;
    private int rate;
    private int priceType;
    private int priceNum;
    private int xlv;
    /**
     * Null until setReward is called; the getter returns the stored reference itself.
     */
    private RewardVo reward;

    /**
     * Builds the id as gridId + "_" + goodsId, e.g. grid 2 and goods 15 give "2_15"; the same two
     * numbers given to MysteryShopDiscountTemplate produce the same string, and no setter can
     * change the id later.
     */
    public MysteryShopGoodsTemplate(int gridId, int goodsId) {
        this.id = gridId + "_" + goodsId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPriceNum() {
        return priceNum;
    }

    public void setPriceNum(int priceNum) {
        this.priceNum = priceNum;
    }

    public int getXlv() {
        return xlv;
    }

    public void setXlv(int xlv) {
        this.xlv = xlv;
    }

    public RewardVo getReward() {
        return reward;
    }

    public void setReward(RewardVo reward) {
        this.reward = reward;
    }
}
