/*
 * Text-only summary of one exchange code for display. Every field, including flags and counts, is
 * a String, so values arrive already formatted and are shown as set.
 */
package com.mimetia.h5g.ladder.vo;

/**
 * Readable summary of one exchange code for the query page.
 */
public class CdkQueryVO {

    private String cdk;
    /**
     * isExist, limit, used and both time fields are plain text, not booleans, numbers or
     * timestamps; nothing here parses or checks them.
     */
    private String isExist;
    private String limit;
    private String groupId;
    private String comment;
    private String time;
    private String used;
    private String memberId;
    private String useTime;

    /**
     * Only cdk is set at construction; every other field stays null until its setter is called, so
     * a partly filled summary leaves the rest null.
     */
    public CdkQueryVO(String cdk) {
        this.cdk = cdk;
    }

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
