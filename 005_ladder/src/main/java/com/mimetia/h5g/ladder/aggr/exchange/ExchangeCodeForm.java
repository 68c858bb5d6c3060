/*
 * Binds the fields a GM submits when adding, updating or deleting codes. Everything arrives as raw
 * text or ints and nothing here validates the comma lists or time strings, so parsing them is left
 * to the code that takes the form.
 */
package com.mimetia.h5g.ladder.aggr.exchange;

/**
 * GM form for adding, updating or deleting codes: codes and groupId are comma separated,
 * times are yyyyMMddHHmmss ("0" = no bound).
 */
public class ExchangeCodeForm {

    /**
     * Several codes in one string, e.g. "A1,B2"; splitting them is left to the reader.
     */
    private String codes;
    private String groupId;
    private int packId;
    private String comment;
    private String startTime;
    private String endTime;
    /**
     * An int left out of the submitted form stays 0, so a missing takeLimit or limit cannot be
     * told apart from an explicit 0.
     */
    private int takeLimit;
    private int limit;

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTakeLimit() {
        return takeLimit;
    }

    public void setTakeLimit(int takeLimit) {
        this.takeLimit = takeLimit;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
