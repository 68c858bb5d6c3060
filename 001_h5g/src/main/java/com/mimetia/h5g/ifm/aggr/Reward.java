/*
 * Holds one reward entry (name, icon, type, item id and count) and implements the shared opcommon
 * Reward interface for this package.
 */
package com.mimetia.h5g.ifm.aggr;

public class Reward implements com.mimetia.dml.opcommon.aggr.Reward {

    private String name;
    private String icon;
    private int type;
    private int itemId;
    private int num;

    /**
     * Leaves name and icon null and the ints 0; name and icon have no setters, so only the
     * five-argument constructor fills them.
     */
    public Reward() {
    }

    public Reward(String name, String icon, int type, int itemId, int num) {
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.itemId = itemId;
        // num is an int, so counts above Integer.MAX_VALUE cannot be held.
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
