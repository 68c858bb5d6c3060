/*
 * Holds the pdd activity's time window and help cap as long times, unlike PddTemp's int yyyyMMdd
 * days. A conversion must therefore happen before construction, and the values are fixed
 * afterwards.
 */
package com.mimetia.h5g.pdd.info;

public class PddInfo {
    private long startTime;
    private long endTime;
    private int maxHelpCounts;

    public PddInfo(long startTime, long endTime, int maxHelpCounts) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.maxHelpCounts = maxHelpCounts;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getMaxHelpCounts() {
        return maxHelpCounts;
    }
}
