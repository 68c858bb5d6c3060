/*
 * Stores one exchange code as a MongoDB document and turns it into the ExchangeCode entity through
 * toEntity. The time bounds are nullable Longs here, so a document without them maps to 0 in the
 * entity; every other field except id copies across unchanged, and the entity does not carry id at
 * all.
 */
package com.mimetia.h5g.ladder.bean.exchange;

import com.mimetia.h5g.ladder.aggr.exchange.ExchangeCode;

import org.springframework.data.mongodb.core.index.Indexed;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Stored exchange code; the field names are the document keys the DAO updates.
 */
@Document
public class ExchangeCodeBean {

    /**
     * Mapped to the document's _id by Spring Data's naming rule; a primitive long, so an unset
     * bean holds 0.
     */
    private long id;
    /**
     * Spring Data declares a unique index on cdk, and once that index exists a second document
     * with the same code text is rejected on insert.
     */
    @Indexed(unique = true)
    private String cdk;
    private String groupId;
    private int packId;
    private String comment;
    private int topLimit;
    private int limit;
    private long exchangeCount;
    /**
     * Boxed so a document without the key reads as null rather than 0.
     */
    private Long startTime;
    private Long endTime;

    public ExchangeCode toEntity() {
        ExchangeCode code = new ExchangeCode();
        code.setCdk(cdk);
        code.setGroupId(groupId);
        code.setPackId(packId);
        code.setComment(comment);
        code.setLimit(limit);
        code.setTopLimit(topLimit);
        code.setExchangeCount(exchangeCount);
        // Unboxing a null Long would throw, so null becomes 0L, e.g. a document with no startTime
        // gives the entity startTime 0.
        code.setStartTime(startTime == null ? 0L : startTime);
        code.setEndTime(endTime == null ? 0L : endTime);
        return code;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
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

    public int getTopLimit() {
        return topLimit;
    }

    public void setTopLimit(int topLimit) {
        this.topLimit = topLimit;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(long exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
