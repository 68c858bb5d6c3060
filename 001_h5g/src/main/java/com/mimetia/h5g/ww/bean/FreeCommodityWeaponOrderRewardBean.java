/*
 * Order reward carrying one panel slot bean, which stays null until setSlot is called.
 */
package com.mimetia.h5g.ww.bean;

public class FreeCommodityWeaponOrderRewardBean implements OrderRewardsBean {
    private LevelCompositePanelSlotBean slot;

    public LevelCompositePanelSlotBean getSlot() {
        return slot;
    }

    public void setSlot(LevelCompositePanelSlotBean slot) {
        this.slot = slot;
    }
}
