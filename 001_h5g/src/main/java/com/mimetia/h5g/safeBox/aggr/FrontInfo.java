/*
 * Runtime form of a front-sheet row: the constructor copies the eight numeric columns, while
 * locations and the reward item are left null for callers to fill in through their setters.
 */
package com.mimetia.h5g.safeBox.aggr;

import com.mimetia.h5g.safeBox.temp.FrontTemp;
import com.mimetia.h5g.vo.RewardVo;
import java.util.List;

public class FrontInfo {

    private int id;
    private int quality;
    private int price;
    private int days;
    private int weight;
    private int type;
    private int tid;
    private int amount;
    /**
     * Null until setLocations is called; the template's locations string is not converted in this
     * class.
     */
    private List<Integer> locations;
    /**
     * Null until setItem is called; nothing in this class builds it from type, tid and amount.
     */
    private RewardVo item;

    public FrontInfo(FrontTemp temp) {
        this.id = temp.getId();
        this.quality = temp.getQuality();
        this.price = temp.getPrice();
        this.days = temp.getDays();
        this.weight = temp.getWeight();
        this.type = temp.getType();
        this.tid = temp.getTid();
        this.amount = temp.getAmount();
    }

    public int getId() {
        return id;
    }

    public int getQuality() {
        return quality;
    }

    public int getPrice() {
        return price;
    }

    public int getDays() {
        return days;
    }

    public int getWeight() {
        return weight;
    }

    public int getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public int getAmount() {
        return amount;
    }

    public List<Integer> getLocations() {
        return locations;
    }

    public void setLocations(List<Integer> locations) {
        this.locations = locations;
    }

    public RewardVo getItem() {
        return item;
    }

    public void setItem(RewardVo item) {
        this.item = item;
    }
}
