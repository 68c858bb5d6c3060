/*
 * Carries an incentiveOrderId, an actionType, a target slot index and a post-promotion level, and
 * can be built either empty or with all four values at once.
 */
package com.mimetia.h5g.smo.ww;

public class ComposeIncentiveOpportunitySMO {
    private String incentiveOrderId;
    private String actionType;
    /**
     * toSlotIndex is an int index; the class sets no base or upper bound on it.
     */
    private int toSlotIndex;
    private int levelAfterPromotion;

    public ComposeIncentiveOpportunitySMO() {
    }

    /**
     * Arguments map to fields in declaration order. Both ints are stored as given, so a negative
     * slot index or level passes through unchecked.
     */
    public ComposeIncentiveOpportunitySMO(String incentiveOrderId, String actionType, int toSlotIndex, int levelAfterPromotion) {
        this.incentiveOrderId = incentiveOrderId;
        this.actionType = actionType;
        this.toSlotIndex = toSlotIndex;
        this.levelAfterPromotion = levelAfterPromotion;
    }

    public String getIncentiveOrderId() { return incentiveOrderId; }
    public void setIncentiveOrderId(String incentiveOrderId) { this.incentiveOrderId = incentiveOrderId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public int getToSlotIndex() { return toSlotIndex; }
    public void setToSlotIndex(int toSlotIndex) { this.toSlotIndex = toSlotIndex; }
    public int getLevelAfterPromotion() { return levelAfterPromotion; }
    public void setLevelAfterPromotion(int levelAfterPromotion) { this.levelAfterPromotion = levelAfterPromotion; }
}
