/*
 * Holds a single end time as a long; the no-arg constructor leaves it 0 until setFinishTime is
 * called.
 */
package com.mimetia.h5g.ww.bean;

//收益加速
public class InterestAcceleration {
    //全局收益结束时间
    private long finishTime;

    public InterestAcceleration() {
    }

    public InterestAcceleration(long finishTime) {
        this.finishTime = finishTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }
}
