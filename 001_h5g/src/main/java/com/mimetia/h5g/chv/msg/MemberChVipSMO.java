/*
 * Message carrying a member id and a level. Both are written and read through plain accessors and
 * default to 0.
 */
package com.mimetia.h5g.chv.msg;

/**
 * A member's (mid) new channel VIP level.
 */
public class MemberChVipSMO {

    private long mid;
    private int level;

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
