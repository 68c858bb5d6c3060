package com.mimetia.h5g.rc.dto;

import java.util.UUID;

/**
 * One member's use of a redeem code. Callers never set the id, and Mongo cannot generate a Long
 * one, so each new record draws a random one.
 */
public class ExchangeCodeRecordDTO {

    private Long id = UUID.randomUUID().getMostSignificantBits();
    private Long memberId;
    private String cdk;
    private int itemType;
    private int itemId;

    public Long getId() {
        return id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getCdk() {
        return cdk;
    }

    public void setCdk(String cdk) {
        this.cdk = cdk;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
