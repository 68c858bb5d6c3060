/*
 * Mutable bean for one goods entry: numeric id, kind and item id, display text and labels, a shelf
 * flag with optional shelf times, and sale, price and channel settings. Every field is private and
 * reached only through its getter and setter, with no validation, so any value, including null
 * strings, is stored exactly as given.
 */
package com.mimetia.h5g.sea.aggr;

public class SeriesGoods {

    private int id;
    private int kind;
    private int itemId;
    private String comment;
    /**
     * Explicitly starts at 0, the same as an unset int; the setter accepts any int, so the meaning
     * of other values lies with the callers.
     */
    private int label = 0;
    private String outputWay;
    private int colorLabel = -1; // 商品颜色标签，-1表示不着色
    /**
     * Defaults to 0, so a freshly built entry reports 0 until setRecommend is called.
     */
    private int recommend = 0;
    /**
     * False by default, and nothing here ties this flag to the two shelf times below; they are set
     * independently.
     */
    private boolean shelf;
    /**
     * Boxed Integer, unlike the other numeric fields, so it stays null when unset; unboxing a null
     * result from the getter into an int throws NullPointerException.
     */
    private Integer onShelfTime;
    /**
     * Nullable in the same way as onShelfTime, so callers must null-check before doing arithmetic
     * or comparisons.
     */
    private Integer offShelfTime;
    private int position; // 橱窗位置
    private int priceType; // 价格类型
    private int saleType;

    /**
     * Defaults to false; its getter is isMerge, following the bean naming for boolean properties.
     */
    private boolean merge;
    private String purpose;
    private int channel;
    private String itemName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public String getOutputWay() {
        return outputWay;
    }

    public void setOutputWay(String outputWay) {
        this.outputWay = outputWay;
    }

    public int getColorLabel() {
        return colorLabel;
    }

    public void setColorLabel(int colorLabel) {
        this.colorLabel = colorLabel;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public boolean isShelf() {
        return shelf;
    }

    public void setShelf(boolean shelf) {
        this.shelf = shelf;
    }

    public Integer getOnShelfTime() {
        return onShelfTime;
    }

    public void setOnShelfTime(Integer onShelfTime) {
        this.onShelfTime = onShelfTime;
    }

    public Integer getOffShelfTime() {
        return offShelfTime;
    }

    public void setOffShelfTime(Integer offShelfTime) {
        this.offShelfTime = offShelfTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
