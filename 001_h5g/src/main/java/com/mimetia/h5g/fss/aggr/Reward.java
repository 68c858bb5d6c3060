/*
 * Read-only triple of type, tid and num. There are no setters, so the values are fixed at
 * construction, and the no-argument constructor leaves all three at 0.
 */
package com.mimetia.h5g.fss.aggr;

public class Reward {

    private int type;
    private int tid;
    private int num;

    public Reward() {
    }

    public Reward(int type, int tid, int num) {
        this.type = type;
        this.tid = tid;
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public int getNum() {
        return num;
    }
}
