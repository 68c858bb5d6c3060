/*
 * Plain bean holding one submitted score with the player's identity and display data. It has no
 * rank or server field, so a place can only come from comparing value across rows.
 */
package com.mimetia.h5g.ladder.rankList.dto;

/**
 * A player's submitted score of a rank list (row of Player_Rank_Data_<rankId>).
 */
public class PlayerRankDataDTO {

    private long globalId;
    private long memberId;
    private String name;
    /**
     * Free text stored as given; nothing here parses it.
     */
    private String appendix;
    private String avatar;
    /**
     * Held as a long, so large totals fit without int overflow.
     */
    private long value;

    public long getGlobalId() {
        return globalId;
    }

    public void setGlobalId(long globalId) {
        this.globalId = globalId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppendix() {
        return appendix;
    }

    public void setAppendix(String appendix) {
        this.appendix = appendix;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
