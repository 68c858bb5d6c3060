/*
 * Plain holder for one row of the task sheet, read from row order 4 onward of Sheet1 as the
 * StructSheet annotation says; a sheet reader fills it through the setters and callers read it
 * through the getters, and the class itself has no logic, defaults beyond Java's or checks.
 */
package com.mimetia.h5g.template.aggr.reader.tasks;

import org.struct.annotation.StructSheet;

/**
 * A task row of tpl_task.xlsx: mode 1 daily, 2 growth; rows whose export column says "noexport" are not loaded.
 */
@StructSheet(fileName = "tpl_task.xlsx", sheetName = "Sheet1", startOrder = 4)
public class TaskTemplate {

    /**
     * Raw cell text kept as read; nothing in this class looks at its value, so any row filtering
     * happens where the sheet is loaded.
     */
    private String export;

    /**
     * Row key as read; nothing here enforces that ids are unique across rows.
     */
    private int id;

    private String name;

    private int mode;

    private String description;

    private String icon;

    private int type;

    private int order;

    /**
     * Free text passed through unparsed; its format is whatever the code reading it expects.
     */
    private String params;

    private String channel;

    /**
     * Also unparsed text, kept apart from params and read the same way, through its getter.
     */
    private String jumpParams;

    /**
     * An int field is 0 until its setter runs, so a row that never sets it reads as 0, not as
     * absent; nothing here checks that the id names a real task.
     */
    private int preTaskId;

    private int targetValue;

    private int exp;

    private int medal;

    /**
     * Stored as read; this class does not check it against any pack table.
     */
    private int packId;

    public String getExport() {
        return export;
    }

    public void setExport(String export) {
        this.export = export;
    }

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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    public int getPreTaskId() {
        return preTaskId;
    }

    public void setPreTaskId(int preTaskId) {
        this.preTaskId = preTaskId;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }
}
