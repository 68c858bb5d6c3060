package com.mimetia.h5g.ladder.hpbuff;

/**
 * When a player was created (id = globalId); for 30 days after, his ladder rooms give him the hp buff.
 */
public class HpbuffDto {

    private long id;
    private long time;
    private long memberId;

    public HpbuffDto() {
    }

    public HpbuffDto(long id, long time, long memberId) {
        this.id = id;
        this.time = time;
        this.memberId = memberId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }
}
