/*
 * Describes a random pack given as an acquired item: id, name and picture come from its archive
 * entry, with the amount given.
 */
package com.mimetia.h5g.ww.bean;

import com.mimetia.h5g.template.aggr.bean.RandomPackArchiveBean;

public class RandomPackAcquiredItemBeanData implements AcquiredItemBeanData {

    /**
     * Holds the archive's id under the name rid, where the other item beans use id or pid.
     */
    private int rid;
    private String name;
    private String pic;
    private int amount;

    public RandomPackAcquiredItemBeanData() {
    }

    public RandomPackAcquiredItemBeanData(RandomPackArchiveBean archive, int amount) {
        this.rid = archive.getId();
        this.name = archive.getName();
        this.pic = archive.getPic();
        this.amount = amount;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
