/*
 * Describes a pack given as an acquired item: the pack's id, name and picture from its archive
 * entry, plus the amount given.
 */
package com.mimetia.h5g.ww.bean;

import com.mimetia.h5g.template.aggr.bean.PackArchiveBean;

public class PackAcquiredItemBeanData implements AcquiredItemBeanData {

    private int id;
    private String name;
    private String pic;
    private int amount;

    public PackAcquiredItemBeanData() {
    }

    /**
     * The amount comes from the caller because the archive entry only describes the pack; no
     * reference to the archive is kept.
     */
    public PackAcquiredItemBeanData(PackArchiveBean archive, int amount) {
        this.id = archive.getId();
        this.name = archive.getName();
        this.pic = archive.getPic();
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
