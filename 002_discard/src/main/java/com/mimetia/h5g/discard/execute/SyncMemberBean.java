/*
 * Carries three primitive long values per member (memberId, createTime, lastLoginMonth) with plain
 * accessors and no logic. Because the fields are primitives they start at 0, so a value never set
 * cannot be told apart from a real zero.
 */
package com.mimetia.h5g.discard.execute;

public class SyncMemberBean {

    private long memberId;

    private long createTime;

    private long lastLoginMonth;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastLoginMonth() {
        return lastLoginMonth;
    }

    public void setLastLoginMonth(long lastLoginMonth) {
        this.lastLoginMonth = lastLoginMonth;
    }
}
