/*
 * Holds one order entry: the id and orderId strings, memberId, the item's type, id and amount,
 * price, time and type, plus status, finishTime, id1 and an id2s list.
 */
package com.mimetia.h5g.welcome.dto;

import java.util.ArrayList;
import java.util.List;

public class WelOrdersDTO {

    private String id;
    private String orderId;
    private long memberId;
    private int itemType;
    private int itemId;
    private int itemAmount;
    private int price;
    private long time;
    private int type;
    private int status;
    private long finishTime;
    private int id1;
    private List<Integer> id2s = new ArrayList<>();

    /**
     * Leaves every field at its default: id and orderId are null and id2s is an empty list.
     */
    public WelOrdersDTO() {
    }

    /**
     * Sets nine fields. status and finishTime stay 0 and have no setter here, id1 stays 0 until
     * setId1 is called, and id2s stays empty until callers add to it through getId2s.
     */
    public WelOrdersDTO(String id, String orderId, long memberId, int itemType, int itemId, int itemAmount, int price, long time, int type) {
        this.id = id;
        this.orderId = orderId;
        this.memberId = memberId;
        this.itemType = itemType;
        this.itemId = itemId;
        this.itemAmount = itemAmount;
        this.price = price;
        this.time = time;
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public int getType() {
        return type;
    }

    public int getId1() {
        return id1;
    }

    public void setId1(int id1) {
        this.id1 = id1;
    }

    public List<Integer> getId2s() {
        return id2s;
    }

    /**
     * Overwrites the time that was given to the constructor.
     */
    public void setTime(long time) {
        this.time = time;
    }
}
