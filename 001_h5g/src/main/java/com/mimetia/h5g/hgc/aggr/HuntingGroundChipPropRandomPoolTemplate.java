/*
 * Plain holder for one chip property pool row: pool and prop as text, an int weight, and min and
 * max bounds. All are set through setters only.
 */
package com.mimetia.h5g.hgc.aggr;

public class HuntingGroundChipPropRandomPoolTemplate {

    private int id;
    private String pool;
    private String prop;
    private int weight;
    /**
     * min and max are kept as given, and nothing here checks that min <= max.
     */
    private int min;
    private int max;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPool() {
        return pool;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
