/*
 * Describes one double-floor draw activity read from sheet1 of tpl_doubleFloorDraw.xlsx: its name,
 * icon, window as text, tid with amount and incAmount, price, keySid, two shop ids, mode and jump
 * string. It also holds the window as long values, a ticket RewardVo, and two maps of
 * DoubleFloorPoolItemInfo for the two pools. Nothing in this class converts the text times to
 * longs, builds the ticket or fills the pools. Each of those stays 0 or null until its setter
 * runs, so the code that loads this object must set them before the activity is used.
 */
package com.mimetia.h5g.dfd.aggr;

import com.mimetia.h5g.vo.RewardVo;
import java.util.Map;
import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_doubleFloorDraw.xlsx", sheetName = "sheet1", startOrder = 2)
public class DoubleFloorInfo {

    private int id;
    private String name;
    private String icon;
    /**
     * The text times and startTimeL/endTimeL are independent fields. Changing one pair does not
     * update the other, so both pairs must be set together to stay consistent.
     */
    private String startTime;
    private String endTime;
    private int tid;
    private int amount;
    private int incAmount;
    private int price;
    private int keySid;
    private int shopId;
    private int swapShopId;
    private int mode;
    private String jump;
    private long startTimeL;
    private long endTimeL;
    /**
     * The ticket is null until setTicket is called, and it is not built from tid or amount here.
     */
    private RewardVo ticket;
    /**
     * Both pools start as null, not as empty maps. Code that reads them before setPool1 or
     * setPool2 gets null and must handle it.
     */
    private Map<Integer, DoubleFloorPoolItemInfo> pool1;
    private Map<Integer, DoubleFloorPoolItemInfo> pool2;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getIncAmount() {
        return incAmount;
    }

    public void setIncAmount(int incAmount) {
        this.incAmount = incAmount;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getKeySid() {
        return keySid;
    }

    public void setKeySid(int keySid) {
        this.keySid = keySid;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getSwapShopId() {
        return swapShopId;
    }

    public void setSwapShopId(int swapShopId) {
        this.swapShopId = swapShopId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public long getStartTimeL() {
        return startTimeL;
    }

    public void setStartTimeL(long startTimeL) {
        this.startTimeL = startTimeL;
    }

    public long getEndTimeL() {
        return endTimeL;
    }

    public void setEndTimeL(long endTimeL) {
        this.endTimeL = endTimeL;
    }

    public RewardVo getTicket() {
        return ticket;
    }

    public void setTicket(RewardVo ticket) {
        this.ticket = ticket;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this activity's first pool.
     */
    public Map<Integer, DoubleFloorPoolItemInfo> getPool1() {
        return pool1;
    }

    public void setPool1(Map<Integer, DoubleFloorPoolItemInfo> pool1) {
        this.pool1 = pool1;
    }

    public Map<Integer, DoubleFloorPoolItemInfo> getPool2() {
        return pool2;
    }

    public void setPool2(Map<Integer, DoubleFloorPoolItemInfo> pool2) {
        this.pool2 = pool2;
    }
}
