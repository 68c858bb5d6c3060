/*
 * Sheet row bean for returner tasks, mapped from Sheet3 of the returner workbook through the
 * setters. TaskRInfo's constructor copies the scalar columns. It copies neither the three reward
 * strings nor the two time strings, so those must be turned into TaskRInfo's reward list and long
 * times separately.
 */
package com.mimetia.h5g.returner.info;

import org.struct.annotation.StructSheet;

/**
 * A returner task; types, tids and amounts are "|"-joined reward lists, times yyyyMMdd.
 */
@StructSheet(fileName = "tpl_returner.xlsx", sheetName = "Sheet3", startOrder = 2)
public class TaskRInfoTemp {

    private int id;

    private int groupId;

    private int type;

    private int itemType;

    private int itemId;

    /**
     * Progress needed per loop; it passes unchanged into TaskRInfo and then into TaskRVo.
     */
    private int perValue;

    private int maxLoop;

    /**
     * Copied as is into TaskRInfo, whose comment lists what each reset code means.
     */
    private int resetType;

    private String script;

    private int gift;

    /**
     * First of the three "|"-joined reward columns. TaskRInfo's constructor reads none of them, so
     * editing these strings changes nothing in its reward list unless they are parsed into it.
     */
    private String types;

    private String tids;

    private String amounts;

    /**
     * yyyyMMdd text; TaskRInfo keeps its own long start and end, which are set separately from its
     * constructor.
     */
    private String startTime;

    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getPerValue() {
        return perValue;
    }

    public void setPerValue(int perValue) {
        this.perValue = perValue;
    }

    public int getMaxLoop() {
        return maxLoop;
    }

    public void setMaxLoop(int maxLoop) {
        this.maxLoop = maxLoop;
    }

    public int getResetType() {
        return resetType;
    }

    public void setResetType(int resetType) {
        this.resetType = resetType;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getTids() {
        return tids;
    }

    public void setTids(String tids) {
        this.tids = tids;
    }

    public String getAmounts() {
        return amounts;
    }

    public void setAmounts(String amounts) {
        this.amounts = amounts;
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
