/*
 * Carries a nullable memberId, a String type, an int level and an actionType. It differs from
 * FreeWeaponWebServiceSMO only by the level and actionType fields.
 */
package com.mimetia.h5g.smo.ww;

public class FreeCommodityWeaponWebServiceSMO {
    private Long memberId;
    private String type;
    private int level;
    private String actionType;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
}
