/*
 * Row of sheet1 of the task workbook, with display text, jump parameters, order, mode, quality,
 * tid, target value, pack id and links to a previous and a next task.
 */
package com.mimetia.h5g.suit.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_taskNeo.xlsx", sheetName = "sheet1", startOrder = 2)
public class TaskInfo {

    private int id;
    private String name;
    private String description;
    private String jumpParams;
    private int order;
    private int mode;
    private int quality;
    private int tid;
    private int targetValue;
    private int packId;
    private int preTaskId;
    /**
     * The only field with a setter, so the next-task link can be changed after the sheet is read
     * while every other column keeps its loaded value.
     */
    private int nextTaskId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public int getOrder() {
        return order;
    }

    public int getMode() {
        return mode;
    }

    public int getQuality() {
        return quality;
    }

    public int getTid() {
        return tid;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public int getPackId() {
        return packId;
    }

    public int getPreTaskId() {
        return preTaskId;
    }

    public int getNextTaskId() {
        return nextTaskId;
    }

    public void setNextTaskId(int nextTaskId) {
        this.nextTaskId = nextTaskId;
    }
}
