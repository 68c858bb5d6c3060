package com.mimetia.h5g.discard.execute.template;

import org.struct.annotation.StructSheet;

/**
 * One row per expired prop whose stock the cleanup deletes.
 */
@StructSheet(fileName = "tpl_expired_prop.xlsx", sheetName = "sheet1", startOrder = 2)
public class PropTemplate {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
