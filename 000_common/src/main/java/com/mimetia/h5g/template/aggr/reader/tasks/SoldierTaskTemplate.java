/*
 * One row of Sheet1 of tpl_soldierTask.xlsx; SoldierTaskReader returns these in sheet order,
 * dropping only rows with taskId 0. Each field is a column value with a plain getter and setter;
 * nothing here derives, checks or combines them.
 */
package com.mimetia.h5g.template.aggr.reader.tasks;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_soldierTask.xlsx", sheetName = "Sheet1", startOrder = 2)
public class SoldierTaskTemplate {

    /**
     * The only column the reader filters on; it is not used as a key, so two rows may share it.
     */
    private int taskId;

    private String name;

    private String description;

    private int taskRes;

    /**
     * Held as read; the reader does not sort by it, so list order is sheet order, not this value.
     */
    private int order;

    private int type;

    private int unlockLv;

    private int timeCondition;

    /**
     * Raw text kept as read; no parsing happens in this class, unlike the wids column of
     * WeaponChipArchiveBean.
     */
    private String params;

    private int timesLimit;

    private int timeCd;

    /**
     * crystal, diamond and count are ints that stay 0 when unset.
     */
    private int crystal;

    private int diamond;

    private int count;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTaskRes() {
        return taskRes;
    }

    public void setTaskRes(int taskRes) {
        this.taskRes = taskRes;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnlockLv() {
        return unlockLv;
    }

    public void setUnlockLv(int unlockLv) {
        this.unlockLv = unlockLv;
    }

    public int getTimeCondition() {
        return timeCondition;
    }

    public void setTimeCondition(int timeCondition) {
        this.timeCondition = timeCondition;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getTimesLimit() {
        return timesLimit;
    }

    public void setTimesLimit(int timesLimit) {
        this.timesLimit = timesLimit;
    }

    public int getTimeCd() {
        return timeCd;
    }

    public void setTimeCd(int timeCd) {
        this.timeCd = timeCd;
    }

    public int getCrystal() {
        return crystal;
    }

    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
