package com.mimetia.h5g.pdd.temp;

import org.struct.annotation.StructSheet;

/**
 * type: 0 gold, 1 yuanbao, 2 dia, 3 realGold; end is that value's cap for the pool's items.
 */
@StructSheet(fileName = "tpl_pdd.xlsx", sheetName = "sheet2", startOrder = 2)
public class PddPoolTemp {
    private int id;
    private int type;
    private int end;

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

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
