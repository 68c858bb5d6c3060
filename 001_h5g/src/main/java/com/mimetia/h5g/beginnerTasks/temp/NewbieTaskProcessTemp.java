/*
 * One four-column int row of the beginner-task workbook with plain accessors.
 */
package com.mimetia.h5g.beginnerTasks.temp;

import org.struct.annotation.StructSheet;

/**
 * Loaded from Sheet3 of tpl_beginnerTasks.xlsx; NewbieTaskSignTemp reads the same four columns
 * from Sheet2, so the sheet name alone tells the two apart.
 */
@StructSheet(fileName = "tpl_beginnerTasks.xlsx", sheetName = "Sheet3", startOrder = 2)
public class NewbieTaskProcessTemp {

    private int id;
    private int type;
    private int tid;
    private int amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
