/*
 * Four equipment slots, each carrying an int code from 0 to 3.
 */
package com.mimetia.h5g.discard.constants;

public enum EquipType {
    mainWeapons(0),
    secondaryWeapons(1),
    meleeWeapons(2),
    throwingWeapons(3);

    final int value;


    EquipType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in order; any other code, such as 4, throws IllegalArgumentException.
     */
    public static EquipType fromCode(int code) {
        for (EquipType status : values()) {
            if (status.getValue() == code) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid status code: " + code);
    }



}
