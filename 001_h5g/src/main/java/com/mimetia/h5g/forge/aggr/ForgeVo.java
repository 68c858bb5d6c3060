/*
 * Mutable value object for a forge entry: its id, ticket count and ticket reward, current and
 * maximum counts, shop, swap and fusion ids, jump string, price, and two Integer-keyed maps. The
 * ten-argument constructor fills every scalar and the ticket but leaves both maps empty. The maps
 * are then filled through the live references from the getters, or swapped out through the
 * setters.
 */
package com.mimetia.h5g.forge.aggr;

import com.mimetia.h5g.vo.RewardVo;

import java.util.LinkedHashMap;

public class ForgeVo {

    private int id;

    private int tickets;

    private int counts;

    private int maxCounts;

    /**
     * Insertion-ordered, so iteration follows the order the rewards were put in. Initialized
     * empty, never null unless a setter passes null.
     */
    private LinkedHashMap<Integer, RewardVo> items = new LinkedHashMap<>();

    /**
     * Integer-to-Integer map, insertion-ordered and initialized empty. Nothing in this class ties
     * its keys to those of items.
     */
    private LinkedHashMap<Integer, Integer> status = new LinkedHashMap<>();

    private int shopId;

    private int swapId;

    private int fusionId;

    private RewardVo ticket;

    private String jump;

    private int price;
    public ForgeVo() {
    }

    /**
     * Nothing is validated here; ticket and jump may be null.
     */
    public ForgeVo(int id, int tickets, int counts, int maxCounts, int shopId, int swapId, int fusionId, RewardVo ticket,String jump,int price) {
        this.id = id;
        this.tickets = tickets;
        this.counts = counts;
        this.maxCounts = maxCounts;
        this.shopId = shopId;
        this.swapId = swapId;
        this.fusionId = fusionId;
        this.ticket = ticket;
        this.jump = jump;
        this.price = price;
    }

    public RewardVo getTicket() {
        return ticket;
    }

    public void setTicket(RewardVo ticket) {
        this.ticket = ticket;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTickets() {
        return tickets;
    }

    public void setTickets(int tickets) {
        this.tickets = tickets;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getMaxCounts() {
        return maxCounts;
    }

    public void setMaxCounts(int maxCounts) {
        this.maxCounts = maxCounts;
    }

    /**
     * Returns the live map, so callers' changes affect this object.
     */
    public LinkedHashMap<Integer, RewardVo> getItems() {
        return items;
    }

    public void setItems(LinkedHashMap<Integer, RewardVo> items) {
        this.items = items;
    }

    /**
     * Returns the live map, so callers' changes affect this object.
     */
    public LinkedHashMap<Integer, Integer> getStatus() {
        return status;
    }

    public void setStatus(LinkedHashMap<Integer, Integer> status) {
        this.status = status;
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
