/*
 * Runtime form of a back-sheet row: the constructor copies id, quality, rate and weight, while the
 * sheet's locations string is not read here, so locations stays null until setLocations is called.
 */
package com.mimetia.h5g.safeBox.aggr;

import com.mimetia.h5g.safeBox.temp.BackTemp;
import java.util.List;

public class BackInfo {

    private int id;
    private int quality;
    private float rate;
    private int weight;
    private List<Integer> locations;

    public BackInfo(BackTemp temp) {
        this.id = temp.getId();
        this.quality = temp.getQuality();
        this.rate = temp.getRate();
        this.weight = temp.getWeight();
    }

    public int getId() {
        return id;
    }

    public int getQuality() {
        return quality;
    }

    public float getRate() {
        return rate;
    }

    public int getWeight() {
        return weight;
    }

    public List<Integer> getLocations() {
        return locations;
    }

    public void setLocations(List<Integer> locations) {
        this.locations = locations;
    }
}
