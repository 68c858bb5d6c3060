/*
 * Mutable holder of an int item, an int kind and a long time, each with a getter and a setter and
 * no checks on the values.
 */
package com.mimetia.h5g.ww.bean;

public class CustomLevelRewardBean {

    private int item;
    private int kind;
    private long time;

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
