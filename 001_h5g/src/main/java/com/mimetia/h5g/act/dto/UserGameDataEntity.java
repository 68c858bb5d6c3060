package com.mimetia.h5g.act.dto;

/**
 * One recorded game-data value; the field names are those the UserGameDataRepository queries match on.
 */
public class UserGameDataEntity {

    private String id;
    private long memberId;
    private int type;
    private int subtype;
    private long value;
    private long dateline;

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }
}
