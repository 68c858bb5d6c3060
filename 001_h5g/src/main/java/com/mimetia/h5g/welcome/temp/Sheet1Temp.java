/*
 * Reads Sheet1 of tpl_welcome.xlsx through @StructSheet as a single startTime string, left
 * unparsed.
 */
package com.mimetia.h5g.welcome.temp;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_welcome.xlsx", sheetName = "Sheet1", startOrder = 2)
public class Sheet1Temp {

    private String startTime;

    public String getStartTime() {
        return startTime;
    }
}
