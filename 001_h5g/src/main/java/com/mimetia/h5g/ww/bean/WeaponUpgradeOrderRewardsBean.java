/*
 * Pairs the from-weapon and to-weapon of an upgrade order reward as two level weapon beans. It has
 * no logic beyond accessors, and nothing checks that the two differ.
 */
package com.mimetia.h5g.ww.bean;

/**
 * 升级武器
 */
public class WeaponUpgradeOrderRewardsBean implements OrderRewardsBean {

    public LevelWeaponBean getFromWeapon() {
        return fromWeapon;
    }

    public void setFromWeapon(LevelWeaponBean fromWeapon) {
        this.fromWeapon = fromWeapon;
    }

    private LevelWeaponBean fromWeapon;

    public LevelWeaponBean getToWeapon() {
        return toWeapon;
    }

    public void setToWeapon(LevelWeaponBean toWeapon) {
        this.toWeapon = toWeapon;
    }

    private LevelWeaponBean toWeapon;

}
