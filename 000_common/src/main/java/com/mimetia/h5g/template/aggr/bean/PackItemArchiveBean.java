/*
 * Row of Sheet2 of tpl_pack.xlsx: one item of a pack, given by a type, a tid and a number.
 */
package com.mimetia.h5g.template.aggr.bean;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_pack.xlsx", sheetName = "Sheet2", startOrder = 2)
public class PackItemArchiveBean {

    /**
     * The only link back to the pack; this class holds no reference to a PackArchiveBean.
     */
    private int packId;

    private int type;

    /**
     * An int here, while the random-pack entry keeps its tid as a String.
     */
    private int tid;

    /**
     * No check on the number; it reads 0 when unset.
     */
    private int number;

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
