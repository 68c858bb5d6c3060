/*
 * Reports a weapon purchase as a currency, a balance held as text, and a panel slot.
 */
package com.mimetia.h5g.ww.bean;

public class PurchaseCommodityWeaponBean {

    private String currency;
    private String balance;
    private LevelCompositePanelSlotBean slot;

    /**
     * There are no setters, so all three values are fixed at construction.
     */
    public PurchaseCommodityWeaponBean(String currency, String balance, LevelCompositePanelSlotBean slot) {
        this.currency = currency;
        this.balance = balance;
        this.slot = slot;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBalance() {
        return balance;
    }

    public LevelCompositePanelSlotBean getSlot() {
        return slot;
    }
}
