/*
 * Plain holder for one chip level row: id, lv, gp, exp, decomposeExp, and a lower and upper bound.
 * All are ints that start at 0 and are set only through setters.
 */
package com.mimetia.h5g.hgc.aggr;

public class HuntingGroundChipLevelTemplate {

    private int id;
    private int lv;
    private int gp;
    private int exp;
    private int decomposeExp;
    /**
     * lower and upper are kept as given, and nothing here checks that lower <= upper.
     */
    private int lower;
    private int upper;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getGp() {
        return gp;
    }

    public void setGp(int gp) {
        this.gp = gp;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getDecomposeExp() {
        return decomposeExp;
    }

    public void setDecomposeExp(int decomposeExp) {
        this.decomposeExp = decomposeExp;
    }

    public int getLower() {
        return lower;
    }

    public void setLower(int lower) {
        this.lower = lower;
    }

    public int getUpper() {
        return upper;
    }

    public void setUpper(int upper) {
        this.upper = upper;
    }
}
