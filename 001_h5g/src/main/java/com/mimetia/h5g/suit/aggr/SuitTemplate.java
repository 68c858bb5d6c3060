/*
 * Row of sheet1 of the suit workbook: single type and tid columns as ints, and types and tids kept
 * as raw strings.
 */
package com.mimetia.h5g.suit.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_suit.xlsx", sheetName = "sheet1", startOrder = 2)
public class SuitTemplate {

    private int id;
    private int type;
    private int tid;
    private String types;
    private String tids;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public String getTypes() {
        return types;
    }

    public String getTids() {
        return tids;
    }
}
