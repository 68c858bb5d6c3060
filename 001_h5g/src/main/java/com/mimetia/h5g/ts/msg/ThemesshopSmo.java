/*
 * Mutable message holder with the same id, memberId and shopId as ThemeshopCount; it names its int
 * time lastTime and its text field toJson, and all five fields have a getter and a setter.
 */
package com.mimetia.h5g.ts.msg;

public class ThemesshopSmo {

    private long id;
    private int lastTime;
    /**
     * toJson is only a stored String; the class does no serialization itself.
     */
    private String toJson;
    private long memberId;
    private int shopId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public String getToJson() {
        return toJson;
    }

    public void setToJson(String toJson) {
        this.toJson = toJson;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
}
