/*
 * Holds one slot of a composite panel for a level: its index, an empty flag, an optional interest
 * and the weapon it holds.
 */
package com.mimetia.h5g.ww.bean;

public class LevelCompositePanelSlotBean {

    private int index;
    private boolean empty;
    /**
     * Boxed, so it can be null, unlike index and empty.
     */
    private Long interest;
    private LevelWeaponBean weapon;

    public LevelCompositePanelSlotBean() {
    }

    public LevelCompositePanelSlotBean(LevelWeaponBean weapon) {
        this.weapon = weapon;
    }

    /**
     * Returns the held weapon's level, or 0 when the slot has no weapon.
     */
    public int getwLevel() {
        return weapon == null ? 0 : weapon.getwLevel();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public Long getInterest() {
        return interest;
    }

    public void setInterest(Long interest) {
        this.interest = interest;
    }

    public LevelWeaponBean getWeapon() {
        return weapon;
    }
}
