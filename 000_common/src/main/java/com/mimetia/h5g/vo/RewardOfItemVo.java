package com.mimetia.h5g.vo;

/**
 * Display data of one reward; amount is a count, or for weapons, characters and skins the
 * duration (0 for permanent).
 */
public class RewardOfItemVo {

    private String name;

    private String pic;

    private String res;

    private long amount;

    public int getArchiveId() {
        return 0;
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

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
