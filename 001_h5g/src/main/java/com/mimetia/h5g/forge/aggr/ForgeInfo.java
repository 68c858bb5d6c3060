/*
 * Mutable holder for one forge entry. The ForgeTemp constructor copies the id, count cap, shop,
 * swap and fusion ids, jump string and price. The ticket, item map and start/end times stay at
 * their defaults (null, empty map, 0) until their setters are called. Getters return the stored
 * references, so the map from getItems is the live one.
 */
package com.mimetia.h5g.forge.aggr;

import com.mimetia.h5g.vo.RewardVo;

import java.util.LinkedHashMap;

public class ForgeInfo {

    private int id;

    private RewardVo ticket;

    private int maxCounts;

    /**
     * Keyed by Integer and iterated in insertion order. It starts empty, so getItems returns null
     * only after setItems has been given null.
     */
    private LinkedHashMap<Integer, ForgeItem> items = new LinkedHashMap<>();

    private int shopId;

    private int swapId;

    private int fusionId;

    private long startTime;

    private long endTime;

    private String jump;

    private int price;
    public ForgeInfo() {
    }

    /**
     * Copies seven values only. forgeTemp must not be null, or the first getter call throws
     * NullPointerException.
     */
    public ForgeInfo(ForgeTemp forgeTemp) {
        this.id = forgeTemp.getId();
        this.maxCounts = forgeTemp.getMaxCounts();
        this.shopId = forgeTemp.getShopId();
        this.swapId = forgeTemp.getSwapId();
        this.fusionId = forgeTemp.getFusionId();
        this.jump = forgeTemp.getJump();
        this.price = forgeTemp.getPrice();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RewardVo getTicket() {
        return ticket;
    }

    public void setTicket(RewardVo ticket) {
        this.ticket = ticket;
    }

    public int getMaxCounts() {
        return maxCounts;
    }

    public void setMaxCounts(int maxCounts) {
        this.maxCounts = maxCounts;
    }

    /**
     * Returns the same map instance, not a copy, so a caller's edits change this object.
     */
    public LinkedHashMap<Integer, ForgeItem> getItems() {
        return items;
    }

    /**
     * Replaces the map reference outright; any later change to the passed map shows up here.
     */
    public void setItems(LinkedHashMap<Integer, ForgeItem> items) {
        this.items = items;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getSwapId() {
        return swapId;
    }

    public void setSwapId(int swapId) {
        this.swapId = swapId;
    }

    public int getFusionId() {
        return fusionId;
    }

    public void setFusionId(int fusionId) {
        this.fusionId = fusionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
