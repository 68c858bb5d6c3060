/*
 * Plain bean for one ranked player row: identity (globalId, memberId, server), place, display name
 * and avatar, the score in value, and free-text appendix. The empty constructor plus setters lets
 * a row mapper fill it field by field. The full constructor builds it in one call.
 */
package com.mimetia.h5g.ladder.rankList.dto;

/**
 * A ranked row of Player_Rank_<rankId> (or a computed ranking of Player_Rank_Data_<rankId>).
 */
public class PlayerRankDTO {

    private long globalId;
    private long memberId;
    private String server;
    /**
     * Stored, not computed here; an instance made with the empty constructor reads 0 until setRank
     * is called.
     */
    private int rank;
    private String name;
    private long value;
    private String appendix;
    private String avatar;

    public PlayerRankDTO() {
    }

    /**
     * The argument order is globalId, memberId, server, rank, name, value, appendix, avatar.
     * server, name, appendix and avatar are all Strings, so swapping two of them still compiles
     * and only shows up as wrong data.
     */
    public PlayerRankDTO(long globalId, long memberId, String server, int rank, String name, long value, String appendix, String avatar) {
        this.globalId = globalId;
        this.memberId = memberId;
        this.server = server;
        this.rank = rank;
        this.name = name;
        this.value = value;
        this.appendix = appendix;
        this.avatar = avatar;
    }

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

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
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
}
