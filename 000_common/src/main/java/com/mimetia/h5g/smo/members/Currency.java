package com.mimetia.h5g.smo.members;

/**
 * Gives each currency constant a numeric code and a description, and offers lookups by code or by
 * constant name; each code from 1 to 24 is used exactly once.
 */
public enum Currency {
    GOLD(1, "gold"), DIAMOND(2, "diamond"), GP(3, "gp"), BLUE_CRYSTAL(4, "blueCrystal"),
    YELLOW_CRYSTAL(5, "yellowCrystal"), BLUE_KEY(6, "blueKey"), YELLOW_KEY(7, "yellowKey"), HG_GP(8, "hunterGP"),
    HG_ACTIVE_MONEY(9, "hunterActiveMoney"), HUNT_TRE_MONEY_1(10, "huntTreMoney1"), HUNT_TRE_MONEY_2(11, "huntTreMoney2"),
    HUNT_TRE_MONEY_3(12, "huntTreMoney3"), HUNT_ABYSS_MONEY_1(13, "abyssBond1"), HUNT_ABYSS_MONEY_2(14, "abyssBond2"),
    HG_ACTIVE_MONEY1(15, "hunterActiveMoney1"), HG_NSB_MONEY1(16, "neonSpringBond"), KING_FIGHT_MONEY1(17, "huntrePvpBond"),
    MIKU_BOND(18, "mikuBond"), SHAMO_BOND(19, "shamo_bond"), MONEY_WUJING(20, "money_wujing"), RMB_GOLD(21, "rmbGold"),
    VIDEO(22, "video"), CHIP_ENERGY(23, "chipEnergy"), RESEARCH_FUND(24, "researchFund");

    private final int value;
    private final String desc;

    Currency(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() { return value; }
    public String getDesc() { return desc; }

    /**
     * Scans values() in order and returns null, not an exception, for an unknown code; for
     * example, getCurrency(4) gives BLUE_CRYSTAL, while getCurrency(0) gives null.
     */
    public static Currency getCurrency(int value) {
        for (Currency c : values()) if (c.value == value) return c;
        return null;
    }

    /**
     * Matches the constant name exactly and case-sensitively, so "GOLD" finds GOLD while the
     * description "gold" returns null. A null name also returns null, because equals(null) is
     * false.
     */
    public static Currency getByName(String name) {
        for (Currency c : values()) if (c.name().equals(name)) return c;
        return null;
    }
}
