/*
 * Holds a nullable member id, a free-form type string and an int kill count; nothing here checks
 * the type or bounds the count.
 */
package com.mimetia.h5g.smo.statistics;

public class RankKillCounterSMO {
    private Long memberId;
    private String type;
    private int killCount;

    public Long getMemberId() { return memberId; }
    public void setMemberId(Long memberId) { this.memberId = memberId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getKillCount() { return killCount; }
    public void setKillCount(int killCount) { this.killCount = killCount; }
}
