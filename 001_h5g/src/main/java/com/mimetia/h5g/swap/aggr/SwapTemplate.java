/*
 * Row of sheet8 of the activity workbook, read from the second row on, with getters only. Unlike
 * the numeric columns, startTime and endTime stay strings, while SwapActiInfo holds its times as
 * longs, and nothing in this class converts them.
 */
package com.mimetia.h5g.swap.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet8", startOrder = 2)
public class SwapTemplate {

    private int id;
    private int swId;
    private int sort;
    private int type;
    private int tid;
    private int amount;
    private int itemTid;
    private int itemAmount;
    private int loops;
    private boolean merge;
    private String text;
    private String jumpParams;
    /**
     * Kept as text; nothing here parses it or checks it against endTime.
     */
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public int getSwId() {
        return swId;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public int getAmount() {
        return amount;
    }

    public int getItemTid() {
        return itemTid;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public int getLoops() {
        return loops;
    }

    public boolean isMerge() {
        return merge;
    }

    public String getText() {
        return text;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
