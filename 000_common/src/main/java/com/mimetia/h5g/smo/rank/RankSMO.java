/*
 * Carries one rank entry as a mutable bean: a rank id, an int update field, two long ids, three
 * display strings and a long value, all set through setters.
 */
package com.mimetia.h5g.smo.rank;

public class RankSMO {
    private int rankId;
    private int update;
    private long globalId;
    private long memberId;
    private String name;
    private String appendix;
    private String avatar;
    /**
     * Held as long, so values past the int range such as 3,000,000,000 fit; unset it reads 0, the
     * same as a real zero.
     */
    private long value;

    public int getRankId() { return rankId; }
    public void setRankId(int rankId) { this.rankId = rankId; }
    public int getUpdate() { return update; }
    public void setUpdate(int update) { this.update = update; }
    public long getGlobalId() { return globalId; }
    public void setGlobalId(long globalId) { this.globalId = globalId; }
    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAppendix() { return appendix; }
    public void setAppendix(String appendix) { this.appendix = appendix; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public long getValue() { return value; }
    public void setValue(long value) { this.value = value; }
}
