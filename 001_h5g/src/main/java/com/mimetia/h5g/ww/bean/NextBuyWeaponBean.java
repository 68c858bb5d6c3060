/*
 * Carries the next weapon offered for purchase and its price as text, which is set after
 * construction.
 */
package com.mimetia.h5g.ww.bean;

public class NextBuyWeaponBean {

    private LevelWeaponBean weapon;
    private String price;

    public NextBuyWeaponBean() {
    }

    public NextBuyWeaponBean(LevelWeaponBean weapon) {
        this.weapon = weapon;
    }

    public LevelWeaponBean getWeapon() {
        return weapon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
