/*
 * Mutable description of one goods entry: int ids for goods, category, kind, mall and item, and
 * strings for picture, resource and name, each with a getter and setter that store the value
 * unchecked.
 */
package com.mimetia.h5g.sea.aggr;

public class GoodsTemplate {

    /**
     * Every int starts at zero and every string at null; nothing here requires any of them to be
     * set.
     */
    private int goodsId;
    private int category;
    private int kind;
    private int mallId;
    private int itemId;
    private String pic;
    private String res;
    private String name;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getMallId() {
        return mallId;
    }

    public void setMallId(int mallId) {
        this.mallId = mallId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
