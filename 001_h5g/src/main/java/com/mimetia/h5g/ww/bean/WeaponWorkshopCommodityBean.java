/*
 * Lists a weapon for sale in the workshop with a price, a currency, a ready-to-buy flag and an
 * interest taken from a price info, plus an optional incentive.
 */
package com.mimetia.h5g.ww.bean;

import com.mimetia.h5g.ww.aggr.CommodityWeaponsPriceInfo;

public class WeaponWorkshopCommodityBean {

    private LevelWeaponBean weapon;
    private String price;
    private String currency;
    private boolean readyToBuy;
    private long interest;
    /**
     * Stays null until setIncentive is called.
     */
    private FreeCommodityWeaponIncentiveBean incentive;

    /**
     * The values are copied out of priceInfo at construction, so later changes to priceInfo do not
     * reach this bean.
     */
    public WeaponWorkshopCommodityBean(LevelWeaponBean weapon, CommodityWeaponsPriceInfo priceInfo) {
        this.weapon = weapon;
        this.price = priceInfo.getPrice();
        this.currency = priceInfo.getCurrency();
        this.readyToBuy = priceInfo.isReadyToBuy();
        this.interest = priceInfo.getInterest();
    }

    public LevelWeaponBean getWeapon() {
        return weapon;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isReadyToBuy() {
        return readyToBuy;
    }

    public long getInterest() {
        return interest;
    }

    public FreeCommodityWeaponIncentiveBean getIncentive() {
        return incentive;
    }

    public void setIncentive(FreeCommodityWeaponIncentiveBean incentive) {
        this.incentive = incentive;
    }
}
