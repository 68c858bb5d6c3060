/*
 * Describes one hint with an action type string, an uncompleted amount and a UI id; the two ints
 * read 0 when unset. Lists of these travel in MbrsActionHintsSMO.
 */
package com.mimetia.h5g.smo.statistics;

public class ActionHintSMO {
    private String actionType;
    private int unCompletedAmount;
    private int uiId;

    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public int getUnCompletedAmount() { return unCompletedAmount; }
    public void setUnCompletedAmount(int unCompletedAmount) { this.unCompletedAmount = unCompletedAmount; }
    public int getUiId() { return uiId; }
    public void setUiId(int uiId) { this.uiId = uiId; }
}
