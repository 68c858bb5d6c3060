/*
 * Per-member view of one safe-box task: fields fixed by the full constructor, plus value and
 * status, which callers may change afterwards through setters.
 */
package com.mimetia.h5g.safeBox.vo;

public class SafeBoxTaskVo {

    private int id;
    private int index;
    private String text;
    private int value;
    private int maxValue;
    private int loop;
    private int counts;
    /**
     * Neither constructor sets status, so it stays zero until setStatus is called.
     */
    private int status;

    /**
     * Leaves every field at zero or null; only value and status can be filled in afterwards.
     */
    public SafeBoxTaskVo() {
    }

    /**
     * loop is the number of loops the task allows, counts the loops already completed.
     */
    public SafeBoxTaskVo(int id, int index, String text, int value, int maxValue, int loop, int counts) {
        this.id = id;
        this.index = index;
        this.text = text;
        this.value = value;
        this.maxValue = maxValue;
        this.loop = loop;
        this.counts = counts;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getLoop() {
        return loop;
    }

    public int getCounts() {
        return counts;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
