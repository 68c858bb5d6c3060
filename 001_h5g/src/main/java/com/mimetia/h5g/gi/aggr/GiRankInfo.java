/*
 * Mutable holder for the values stored in GiInfo's giranks map: price, out, packId, pic, recharge
 * and cost. They are set together by the six-argument constructor or one at a time through
 * setters.
 */
package com.mimetia.h5g.gi.aggr;

public class GiRankInfo {

    private int price;
    private int out;
    private int packId;
    private String pic;
    private int recharge;
    private int cost;

    /**
     * Leaves every int at 0 and pic null.
     */
    public GiRankInfo() {
    }

    public GiRankInfo(int price, int out, int packId, String pic, int recharge, int cost) {
        this.price = price;
        this.out = out;
        this.packId = packId;
        this.pic = pic;
        this.recharge = recharge;
        this.cost = cost;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOut() {
        return out;
    }

    public void setOut(int out) {
        this.out = out;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
}
