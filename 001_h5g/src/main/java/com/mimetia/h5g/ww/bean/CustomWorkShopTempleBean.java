/*
 * Mutable holder for one entry's id, two names, three long amounts, an int limit and a list of
 * level rewards. Every field has a matching getter and setter, and none is validated or derived.
 */
package com.mimetia.h5g.ww.bean;

import java.util.List;

public class CustomWorkShopTempleBean {
    private int id;

    private String commentName;

    private String codeName;

    /**
     * price and crystalPrice are separate amounts; neither is computed from the other or from
     * money.
     */
    private long price;

    private long crystalPrice;

    private long money;

    private int clickMax;

    /**
     * Null until setCustomLevelRewardBeanList is called. The getter returns the stored list
     * itself, so changes made through it show up here.
     */
    private List<CustomLevelRewardBean> customLevelRewardBeanList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getCrystalPrice() {
        return crystalPrice;
    }

    public void setCrystalPrice(long crystalPrice) {
        this.crystalPrice = crystalPrice;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public int getClickMax() {
        return clickMax;
    }

    public void setClickMax(int clickMax) {
        this.clickMax = clickMax;
    }

    public List<CustomLevelRewardBean> getCustomLevelRewardBeanList() {
        return customLevelRewardBeanList;
    }

    public void setCustomLevelRewardBeanList(List<CustomLevelRewardBean> customLevelRewardBeanList) {
        this.customLevelRewardBeanList = customLevelRewardBeanList;
    }
}
