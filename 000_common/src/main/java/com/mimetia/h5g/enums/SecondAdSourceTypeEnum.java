/*
 * Pairs each constant with a fixed int source code, 1 or 2, read through getSource.
 */
package com.mimetia.h5g.enums;

public enum SecondAdSourceTypeEnum {
    OFFLINE_INCENTIVE(1),
    WORKSHOP_MONEY(2);

    private final int source;

    SecondAdSourceTypeEnum(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
