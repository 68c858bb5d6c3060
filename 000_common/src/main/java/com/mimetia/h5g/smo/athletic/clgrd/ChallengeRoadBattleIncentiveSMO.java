/*
 * Carries an order id, a long global id, an action type and a ciphertext string through plain
 * accessors; the ciphertext is stored as given, and the class neither decrypts it nor checks it.
 */
package com.mimetia.h5g.smo.athletic.clgrd;

public class ChallengeRoadBattleIncentiveSMO
{
    private String orderId;
    private long globalId;
    private String actionType;
    private String ciphertext;

    public String getOrderId () { return orderId; }
    public void setOrderId (String orderId) { this.orderId = orderId; }

    public long getGlobalId () { return globalId; }
    public void setGlobalId (long globalId) { this.globalId = globalId; }

    public String getActionType () { return actionType; }
    public void setActionType (String actionType) { this.actionType = actionType; }

    public String getCiphertext () { return ciphertext; }
    public void setCiphertext (String ciphertext) { this.ciphertext = ciphertext; }
}
