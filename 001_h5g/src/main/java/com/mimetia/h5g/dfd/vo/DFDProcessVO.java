/*
 * Mutable value object for a process entry's id, name, icon and end time. The no-argument
 * constructor leaves every field at its default (0 or null), and the four-argument constructor
 * sets all four at once.
 */
package com.mimetia.h5g.dfd.vo;

public class DFDProcessVO {

    private int id;
    private String name;
    private String icon;
    /**
     * End time is a raw long, and nothing here fixes its unit or clock.
     */
    private long endTime;

    public DFDProcessVO() {
    }

    public DFDProcessVO(int id, String name, String icon, long endTime) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.endTime = endTime;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
