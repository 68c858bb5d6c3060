/*
 * Price entry for a shop weapon level, built through two static factories with no setters
 * afterwards. stockout marks the level as not buyable and leaves price and currency null.
 * readyToBuyCommodity fills in currency and price and marks the level buyable. Both factories
 * record the interest value.
 */
package com.mimetia.h5g.ww.aggr;

/**
 * 商品武器价格信息
 */
public class CommodityWeaponsPriceInfo {
    private int wLevel;
    private String price;
    private String currency;
    private boolean readyToBuy;
    private long interest;

    public static CommodityWeaponsPriceInfo stockout(int wLevel, long interest) {
        CommodityWeaponsPriceInfo info = new CommodityWeaponsPriceInfo();
        info.wLevel = wLevel;
        info.readyToBuy = false;
        info.interest = interest;
        return info;
    }
    public static CommodityWeaponsPriceInfo readyToBuyCommodity(int wLevel, String currency, String price, long interest) {
        CommodityWeaponsPriceInfo info = new CommodityWeaponsPriceInfo();
        info.wLevel = wLevel;
        info.currency = currency;
        info.price = price;
        info.readyToBuy = true;
        info.interest = interest;
        return info;
    }

    public int getwLevel() {
        return wLevel;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public long getInterest() {
        return interest;
    }

    public boolean isReadyToBuy() {
        return readyToBuy;
    }
}
