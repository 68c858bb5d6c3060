/*
 * Plain mutable record that ties a memberId to a shopId, with a long id, an int lasttime and a
 * detail string; every field has a getter and a setter.
 */
package com.mimetia.h5g.ts.aggr;

public class ThemeshopCount {

    private long id;
    private long memberId;
    private int shopId;
    /**
     * lasttime is an int, not a long like the times in ThemeshopGood, so it cannot hold an epoch
     * value in milliseconds.
     */
    private int lasttime;
    private String detail;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getLasttime() {
        return lasttime;
    }

    public void setLasttime(int lasttime) {
        this.lasttime = lasttime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
