/*
 * Describes one incentive order: a string id, a boxed global id, action and reward type strings, a
 * list of string reward parameters and a ciphertext string.
 */
package com.mimetia.h5g.smo.incentive;

import java.util.List;

public class IncentiveOrderSMO {
    private String id;
    private Long globalId;
    /**
     * Stored as plain strings. When they are matched against the incentive enums, Enum.valueOf is
     * case-sensitive and throws IllegalArgumentException on text that has no matching constant.
     */
    private String actionType;
    private String rewardType;
    private List<String> rewardParameters;
    /**
     * This class only stores the ciphertext; it neither encrypts nor decrypts it.
     */
    private String ciphertext;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public Long getGlobalId() { return globalId; }
    public void setGlobalId(Long globalId) { this.globalId = globalId; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getRewardType() { return rewardType; }
    public void setRewardType(String rewardType) { this.rewardType = rewardType; }
    public List<String> getRewardParameters() { return rewardParameters; }
    public void setRewardParameters(List<String> rewardParameters) { this.rewardParameters = rewardParameters; }
    public String getCiphertext() { return ciphertext; }
    public void setCiphertext(String ciphertext) { this.ciphertext = ciphertext; }
}
