/*
 * Row of sheet4 of the safe-box workbook, with id, text, value and times, which SafeBoxTaskInfo
 * copies one for one.
 */
package com.mimetia.h5g.safeBox.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_safeBox.xlsx", sheetName = "sheet4", startOrder = 2)
public class TaskTemp {

    private int id;
    private String text;
    private int value;
    private int times;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }

    public int getTimes() {
        return times;
    }
}
