/*
 * One row of the beginner-task shows sheet: an id, tip text and three list columns kept as raw
 * text.
 */
package com.mimetia.h5g.beginnerTasks.temp;

import org.struct.annotation.StructSheet;

/**
 * Sheet5 of tpl_beginnerTasks.xlsx, from order 2.
 */
@StructSheet(fileName = "tpl_beginnerTasks.xlsx", sheetName = "Sheet5", startOrder = 2)
public class TaskShowsTemp {

    private int id;
    private String tips;
    /**
     * Same unparsed form as the list columns of OnlineInfoTemp; the split is left to whoever reads
     * the row.
     */
    private String types;
    private String tids;
    private String amounts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getTids() {
        return tids;
    }

    public void setTids(String tids) {
        this.tids = tids;
    }

    public String getAmounts() {
        return amounts;
    }

    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }
}
