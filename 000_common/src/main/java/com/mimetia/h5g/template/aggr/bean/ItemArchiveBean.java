/*
 * Abstract base for item sheet beans that can be shown as rewards. It holds id, name, pic, res and
 * an optional ItemApproaches link, and leaves toRewardVo from IItemDisplay for each subclass to
 * build its own RewardVo.
 */
package com.mimetia.h5g.template.aggr.bean;

/**
 * Columns shared by the item archives; each archive is the display of its (kind, id) entry.
 */
public abstract class ItemArchiveBean implements IItemDisplay {

    /**
     * A primitive int, so a row that was never filled has id 0.
     */
    private int id;

    private String name;

    private String pic;

    private String res;

    /**
     * Holds an ItemApproaches object rather than its key string; it stays null until setApproaches
     * is called.
     */
    private ItemApproaches approaches;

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

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public ItemApproaches getApproaches() {
        return approaches;
    }

    public void setApproaches(ItemApproaches approaches) {
        this.approaches = approaches;
    }
}
