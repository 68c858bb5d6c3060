/*
 * Four field-less tags that differ only by name and ordinal.
 */
package com.mimetia.h5g.enums;

public enum DirectRechargeType {
    MONTHLY_CARD, NEW_FIRST_CHARGE, LEVEL_REWARD_RECHARGE, NEWBIE_PACK
}
