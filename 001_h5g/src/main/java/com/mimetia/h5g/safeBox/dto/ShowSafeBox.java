/*
 * One box shown to a member, with price, quality, status, days, front id and back gold, all set
 * through the full constructor. It lives in the member's boxes map, where
 * SafeBoxDao.updateShowBoxStatus changes status alone without rewriting the rest.
 */
package com.mimetia.h5g.safeBox.dto;

public class ShowSafeBox {

    private int id;
    private int price;
    private int quality;
    private int status;
    private int days;
    private int frontId;
    private int backGold;

    public ShowSafeBox() {
    }

    public ShowSafeBox(int id, int price, int quality, int status, int days, int frontId, int backGold) {
        this.id = id;
        this.price = price;
        this.quality = quality;
        this.status = status;
        this.days = days;
        this.frontId = frontId;
        this.backGold = backGold;
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getQuality() {
        return quality;
    }

    public int getStatus() {
        return status;
    }

    public int getDays() {
        return days;
    }

    public int getFrontId() {
        return frontId;
    }

    public int getBackGold() {
        return backGold;
    }
}
