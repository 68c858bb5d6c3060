/*
 * Maps rows of sheet1 of tpl_activity.xlsx, as configured by @StructSheet, into an id, a start and
 * end time, and a tab string. The loader fills each field through its setter.
 */
package com.mimetia.h5g.condition.aggr.template;

import org.struct.annotation.StructSheet;

/**
 * 活动时间
 **/
@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet1", startOrder = 2)
public class ConditionActiTemplate {
    private int id;
    /**
     * Both times are kept as the sheet's text. Nothing in this class parses them, whereas
     * ActivInfo holds its window as long values.
     */
    private String startTime;
    private String endTime;
    private String tab;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }
}
