/*
 * Carries the result of selling a weapon: the sold slot index, the total interest, the two fund
 * balances kept as strings, and the affected slot after the sale. It has no logic beyond
 * accessors.
 */
package com.mimetia.h5g.ww.bean;

public class SellWeaponBean {

    // sold weapon
    private int soldIndex;

    // total interest
    private long totalInterest;

    private String researchFund;

    private String reclaimFund;

    /**
     * Slot state after the sale, in the same slot bean type that the workshop view and bought
     * result use.
     */
    private LevelCompositePanelSlotBean updatedSlot;

    public int getSoldIndex() {
        return soldIndex;
    }

    public void setSoldIndex(int soldIndex) {
        this.soldIndex = soldIndex;
    }

    public long getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(long totalInterest) {
        this.totalInterest = totalInterest;
    }

    public String getResearchFund() {
        return researchFund;
    }

    public void setResearchFund(String researchFund) {
        this.researchFund = researchFund;
    }

    public String getReclaimFund() {
        return reclaimFund;
    }

    public void setReclaimFund(String reclaimFund) {
        this.reclaimFund = reclaimFund;
    }

    public LevelCompositePanelSlotBean getUpdatedSlot() {
        return updatedSlot;
    }

    public void setUpdatedSlot(LevelCompositePanelSlotBean updatedSlot) {
        this.updatedSlot = updatedSlot;
    }
}
