/*
 * Order reward with one crystal amount as a long, 0 until setCrystal is called.
 */
package com.mimetia.h5g.ww.bean;

public class NewWeaponOrderRewardsBean implements OrderRewardsBean {
    private long crystal;

    public long getCrystal() {
        return crystal;
    }

    public void setCrystal(long crystal) {
        this.crystal = crystal;
    }
}
