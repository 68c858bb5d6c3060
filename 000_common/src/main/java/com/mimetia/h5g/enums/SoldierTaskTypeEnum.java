/*
 * Two task kinds with codes 1 and 2, so each code is ordinal plus one.
 */
package com.mimetia.h5g.enums;

public enum SoldierTaskTypeEnum {
    HALF_TYPE(1),
    FINISH_TYPE(2);

    private final int type;

    SoldierTaskTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
