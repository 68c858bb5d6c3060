/*
 * Holds a String id, a primitive long createTime and a boxed Long memberId. An unset createTime
 * reads as 0, while memberId stays null when unset, so unboxing it without a check can fail.
 */
package com.mimetia.h5g.discard.execute.bean;

public class ReducedTaskBean {

    private String id;

    private long createTime;

    private Long memberId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }
}
