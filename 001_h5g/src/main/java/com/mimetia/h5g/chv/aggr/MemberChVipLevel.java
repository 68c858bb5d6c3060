package com.mimetia.h5g.chv.aggr;

/**
 * A member's channel VIP level as last reported.
 */
public class MemberChVipLevel {

    private long mid;
    private int level;

    public MemberChVipLevel() {
    }

    public MemberChVipLevel(long mid, int level) {
        this.mid = mid;
        this.level = level;
    }

    public long getMid() {
        return mid;
    }

    public int getLevel() {
        return level;
    }
}
