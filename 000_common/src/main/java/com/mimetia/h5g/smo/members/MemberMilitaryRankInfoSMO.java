package com.mimetia.h5g.smo.members;

/**
 * Describes a member's military rank with a nullable member id, an int level, four int experience
 * figures, and two strings for a description and an icon.
 */
public class MemberMilitaryRankInfoSMO {
    private Long memberId;
    private int level;
    /**
     * The setters do not check that expValue lies between expDownLimit and expUpLimit, or that
     * expTotalValue is at least expValue; any combination is stored as given.
     */
    private int expValue;
    private int expUpLimit;
    private int expDownLimit;
    private int expTotalValue;
    private String description;
    /**
     * The icon is a plain string, and nothing here resolves or validates it.
     */
    private String icon;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getExpValue() { return expValue; }
    public void setExpValue(int expValue) { this.expValue = expValue; }
    public int getExpUpLimit() { return expUpLimit; }
    public void setExpUpLimit(int expUpLimit) { this.expUpLimit = expUpLimit; }
    public int getExpDownLimit() { return expDownLimit; }
    public void setExpDownLimit(int expDownLimit) { this.expDownLimit = expDownLimit; }
    public int getExpTotalValue() { return expTotalValue; }
    public void setExpTotalValue(int expTotalValue) { this.expTotalValue = expTotalValue; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
