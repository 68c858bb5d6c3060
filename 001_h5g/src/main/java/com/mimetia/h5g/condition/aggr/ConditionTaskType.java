package com.mimetia.h5g.condition.aggr;

/**
 * Task types of condition activities beyond the numbered ones 1 to 7 (recharge, daily recharge,
 * single recharge, gem spending, single gem spending, daily share, daily video). The value is the
 * taskType column of the task sheet.
 */
public enum ConditionTaskType {
    PVP(8), PVPWIN(9), LOGIN_SOMEDAY(10), BIO(11), USEWEAPON(12), TEAMPVP(13), ONLINEMINS(14),
    HUNTGROUND(15), HGASOLO(16), HGAMULIT(17), CHARACTER(18), CHARACTER_PVE(19), MALL_SELL(20);

    private final int type;

    ConditionTaskType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
