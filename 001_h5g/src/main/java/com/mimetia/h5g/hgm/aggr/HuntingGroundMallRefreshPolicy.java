package com.mimetia.h5g.hgm.aggr;

/**
 * When the bought count of a mall item starts again, by the item's limitType: 0 never while on
 * shelf, 1 daily, 2 weekly, 3 monthly.
 */
public enum HuntingGroundMallRefreshPolicy {
    shelf(0), daily(1), weekly(2), monthly(3);

    private final int limitType;

    HuntingGroundMallRefreshPolicy(int limitType) {
        this.limitType = limitType;
    }

    public int getLimitType() {
        return limitType;
    }

    public static HuntingGroundMallRefreshPolicy getRefreshPolicy(int limitType) {
        for (HuntingGroundMallRefreshPolicy policy : values()) {
            if (policy.limitType == limitType) {
                return policy;
            }
        }
        return null;
    }
}
