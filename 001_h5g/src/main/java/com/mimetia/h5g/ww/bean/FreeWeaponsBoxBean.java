/*
 * Immutable pair of a box's weapon count and ready flag, fixed in the constructor because no
 * setters exist.
 */
package com.mimetia.h5g.ww.bean;

//武器箱免费领取信息
public class FreeWeaponsBoxBean {
    private int weaponsCountInBox;
    private boolean boxReady;

    public FreeWeaponsBoxBean(int weaponsCountInBox, boolean boxReady) {
        this.weaponsCountInBox = weaponsCountInBox;
        this.boxReady = boxReady;
    }

    public int getWeaponsCountInBox() {
        return weaponsCountInBox;
    }

    public boolean isBoxReady() {
        return boxReady;
    }
}
