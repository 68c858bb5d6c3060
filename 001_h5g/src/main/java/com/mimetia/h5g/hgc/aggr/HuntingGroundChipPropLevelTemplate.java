/*
 * Holds one property level template row: two base-prop strings plus an ordered list of xlv values
 * appended through addXlv and read back by 1-based position.
 */
package com.mimetia.h5g.hgc.aggr;

import java.util.ArrayList;
import java.util.List;

public class HuntingGroundChipPropLevelTemplate {

    private int id;

    private int lv;

    private String basePropGroup;

    private String baseProp;

    private List<Integer> xlvs = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public String getBasePropGroup() {
        return basePropGroup;
    }

    public void setBasePropGroup(String basePropGroup) {
        this.basePropGroup = basePropGroup;
    }

    public String getBaseProp() {
        return baseProp;
    }

    public void setBaseProp(String baseProp) {
        this.baseProp = baseProp;
    }

    public void addXlv(int xlv) {
        this.xlvs.add(xlv);
    }

    /**
     * Positions are 1-based. After adding 10 and then 20, getXlv(1) is 10, getXlv(2) is 20 and
     * getXlv(3) is -1. Callers must pass 1 or more, because 0 maps to index -1 and List.get
     * throws.
     */
    public int getXlv(int xlvIndex) {
        int index = xlvIndex - 1;
        if (this.xlvs.size() > index) {
            return this.xlvs.get(index);
        }
        return -1;
    }
}
