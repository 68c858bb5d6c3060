/*
 * Two time kinds with codes 1 and 2, so each code is ordinal plus one.
 */
package com.mimetia.h5g.enums;

public enum SoldierTaskTimeEnum {
    ONLINE_TIME(1),
    TOTAL_TIME(2);

    private final int type;

    SoldierTaskTimeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
