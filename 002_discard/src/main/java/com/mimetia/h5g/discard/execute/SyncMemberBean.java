package com.mimetia.h5g.discard.execute;

public class SyncMemberBean {

    private long memberId;

    private int createTime;

    private int lastLoginMonth;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getLastLoginMonth() {
        return lastLoginMonth;
    }

    public void setLastLoginMonth(int lastLoginMonth) {
        this.lastLoginMonth = lastLoginMonth;
    }
}
