/*
 * Order reward for an interest speed-up, holding the speed-up seconds, its multiple and a total
 * interest value. The values are set together through the three-argument constructor or one at a
 * time through setters.
 */
package com.mimetia.h5g.ww.bean;

public class SpeedupInterestOrderRewardBean implements OrderRewardsBean {

    public SpeedupInterestOrderRewardBean() {

    }

    /**
     * The argument order is seconds, total interest, multiple. Seconds and multiple are both ints,
     * so swapping them still compiles.
     */
    public SpeedupInterestOrderRewardBean(int seconds, long totalInterest, int multiple) {
        this.secondsForSpeedup = seconds;
        this.totalInterest = totalInterest;
        this.multipleForSpeedup = multiple;
    }

    private int secondsForSpeedup;

    private long totalInterest;

    private int multipleForSpeedup;

    public int getSecondsForSpeedup() {
        return secondsForSpeedup;
    }

    public long getTotalInterest() {
        return totalInterest;
    }

    public void setSecondsForSpeedup(int secondsForSpeedup) {
        this.secondsForSpeedup = secondsForSpeedup;
    }

    public void setTotalInterest(long totalInterest) {
        this.totalInterest = totalInterest;
    }

    public int getMultipleForSpeedup() {
        return multipleForSpeedup;
    }

    public void setMultipleForSpeedup(int multipleForSpeedup) {
        this.multipleForSpeedup = multipleForSpeedup;
    }
}
