/*
 * A mutable bean with the implicit no-argument constructor and a getter and setter for each of its
 * twelve fields, so a loader can fill it one property at a time. It holds values only, with no
 * checks or derived data. Unset fields keep Java defaults: 0 for the int fields, including the
 * chain links and channel, and null for the text ones.
 */
package com.mimetia.h5g.ladder.aggr;

/**
 * One battle task of tpl_taskFight.xlsx; tasks chain through prevTaskId/nextTaskId, channel 0
 * serves every channel.
 */
public class BattleTaskTemplate {

    private int id;
    private String name;
    private String description;
    private int type;
    /**
     * Kept as raw text; nothing here parses or validates it.
     */
    private String params;
    private int location;
    private int targetValue;
    private int packId;
    private String packIcon;
    private int channel;
    /**
     * Both links are plain ids; this class never looks the linked task up.
     */
    private int prevTaskId;
    private int nextTaskId;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getPackIcon() {
        return packIcon;
    }

    public void setPackIcon(String packIcon) {
        this.packIcon = packIcon;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getPrevTaskId() {
        return prevTaskId;
    }

    public void setPrevTaskId(int prevTaskId) {
        this.prevTaskId = prevTaskId;
    }

    public int getNextTaskId() {
        return nextTaskId;
    }

    public void setNextTaskId(int nextTaskId) {
        this.nextTaskId = nextTaskId;
    }
}
