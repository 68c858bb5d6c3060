/*
 * Gives a reward rate an id and a draw that tests the rate against a random roll.
 */
package com.mimetia.h5g.lrd.aggr;

import java.util.concurrent.ThreadLocalRandom;

/**
 * A chance in percent, e.g. rate 15 wins 15 draws in 100.
 */
public class RewardRate {

    private int id;
    private int rate;

    public boolean draw() {
        // nextInt(100) yields 0 to 99, so a rate of 0 or below never wins and a rate of 100 or
        // above always wins.
        return ThreadLocalRandom.current().nextInt(100) < rate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
