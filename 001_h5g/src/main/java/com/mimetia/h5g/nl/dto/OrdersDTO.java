/*
 * Holds one order record with its item, price, time and type, plus three fields set afterwards
 * through setters, and a status and finish time that nothing in this class ever writes.
 */
package com.mimetia.h5g.nl.dto;

/**
 * A direct-buy order, id memberId@orderId. status 0 until finishOrder sets it to 1.
 */
public class OrdersDTO {

    private String id;
    private String orderId;
    /**
     * A primitive long, so it can never be null, unlike the boxed memberId in the other records.
     */
    private long memberId;
    private int itemType;
    private int itemId;
    private int itemAmount;
    private int price;
    private long time;
    private int type;
    /**
     * Has neither a setter nor a constructor argument, so an order built here reads 0; finishTime
     * below is in the same position.
     */
    private int status;
    private long finishTime;
    private int buyType;
    private int currentId;
    private int currentDay;

    public OrdersDTO() {
    }

    /**
     * Does not build or check the id: the caller must pass the composite string, e.g. memberId
     * 1001 and orderId "A9" give "1001@A9", and status, finishTime, buyType, currentId and
     * currentDay all start at 0.
     */
    public OrdersDTO(String id, String orderId, long memberId, int itemType, int itemId, int itemAmount, int price,
            long time, int type) {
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

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getMemberId() {
        return memberId;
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

    public int getPrice() {
        return price;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public int getCurrentId() {
        return currentId;
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }
}
