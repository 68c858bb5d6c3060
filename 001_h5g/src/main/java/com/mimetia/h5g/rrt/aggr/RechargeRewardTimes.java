/*
 * Pairs a tier's amount unit with the most times that tier can be claimed; these are the two
 * values the controller passes to MemberRechargeRewardTimes.isTake.
 */
package com.mimetia.h5g.rrt.aggr;

public class RechargeRewardTimes {

    private int amountUnit;

    private int times;

    public RechargeRewardTimes() {
    }

    public RechargeRewardTimes(int amountUnit, int times) {
        this.amountUnit = amountUnit;
        this.times = times;
    }

    public int getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(int amountUnit) {
        this.amountUnit = amountUnit;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
