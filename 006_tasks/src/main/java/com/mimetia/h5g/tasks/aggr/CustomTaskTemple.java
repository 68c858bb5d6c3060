/*
 * Plain mutable holder for sixteen template columns, each with a getter and a setter and no checks
 * or logic. A reader fills it one setter at a time, so a field that is never set stays 0 for ints
 * and null for Strings. Nothing here tells a blank cell from a real 0.
 */
package com.mimetia.h5g.tasks.aggr;

/**
 * One row of tpl/tpl_task.xlsx as read by the template check.
 */
public class CustomTaskTemple {

    /**
     * Never generated here; the value is whatever setId was given, and duplicates are not
     * detected.
     */
    private int id;
    private String name;
    private int mode;
    private String comment;
    private String description;
    private String icon;
    private int type;
    private int order;
    /**
     * Kept as the raw string; nothing here splits or parses it.
     */
    private String params;
    /**
     * An int, so a missing predecessor can only read back as 0, never null.
     */
    private int preTaskId;
    /**
     * Held as an int rather than a boolean; no value range is enforced here.
     */
    private int isAutoGet;
    private int targetValue;
    private int sliver;
    private int exp;
    private int medal;
    private int packId;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public int getPreTaskId() {
        return preTaskId;
    }

    public void setPreTaskId(int preTaskId) {
        this.preTaskId = preTaskId;
    }

    public int getIsAutoGet() {
        return isAutoGet;
    }

    public void setIsAutoGet(int isAutoGet) {
        this.isAutoGet = isAutoGet;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public int getSliver() {
        return sliver;
    }

    public void setSliver(int sliver) {
        this.sliver = sliver;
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
