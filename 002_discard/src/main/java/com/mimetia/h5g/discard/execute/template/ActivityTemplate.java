package com.mimetia.h5g.discard.execute.template;

import org.struct.annotation.StructSheet;

/**
 * Activity times: the same sheet as 001_h5g ConditionActiTemplate, of which only id and endTime
 * (yyyyMMdd, "0" for none) are read.
 */
@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet1", startOrder = 2)
public class ActivityTemplate {

    private int id;

    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
