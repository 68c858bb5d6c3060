/*
 * Pairs an int id with an int rate; neither is range-checked.
 */
package com.mimetia.h5g.smo.lrd;

public class RewardRateUpdateSMO {
    private int id;
    private int rate;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getRate() { return rate; }
    public void setRate(int rate) { this.rate = rate; }
}
