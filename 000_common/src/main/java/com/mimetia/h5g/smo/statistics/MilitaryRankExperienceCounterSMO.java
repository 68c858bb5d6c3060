/*
 * Holds a nullable member id, a free-form type string and an int experience amount; nothing here
 * checks the type or bounds the amount.
 */
package com.mimetia.h5g.smo.statistics;

public class MilitaryRankExperienceCounterSMO {
    private Long memberId;
    private String type;
    private int experience;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getExperience() { return experience; }
    public void setExperience(int experience) { this.experience = experience; }
}
