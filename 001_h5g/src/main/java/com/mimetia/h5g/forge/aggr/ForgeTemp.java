/*
 * Row type for sheet1 of the same tpl_forge.xlsx workbook, filled by the StructSheet library with
 * startOrder 2. ForgeItemTemp rows refer to a row here through forgeId, and ForgeDTO records keep
 * each member's progress under that forgeId.
 */
package com.mimetia.h5g.forge.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_forge.xlsx", sheetName = "sheet1", startOrder = 2)
public class ForgeTemp {

    private int id;
    /**
     * Only stored here. ForgeDao.forge checks tickets alone and never compares counts with this
     * value.
     */
    private int maxCounts;
    private int shopId;
    private int swapId;
    private int fusionId;
    private int price;
    private int ticketId;
    private String jump;
    /**
     * Start and end times stay as the sheet's text. Nothing here parses or compares them.
     */
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaxCounts() {
        return maxCounts;
    }

    public void setMaxCounts(int maxCounts) {
        this.maxCounts = maxCounts;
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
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
}
