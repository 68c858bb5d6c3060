/*
 * Four task states with codes 0 through 3, so each code equals the constant's ordinal.
 */
package com.mimetia.h5g.enums;

public enum SoldierTaskStatusEnum {
    READY(0),
    ONGOING(1),
    COMPLETED(2),
    COLD(3);

    private final int status;

    SoldierTaskStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
