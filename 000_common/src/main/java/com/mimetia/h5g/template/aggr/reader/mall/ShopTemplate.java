/*
 * One row of Sheet1 of tpl_shop.xlsx describing a shop good, which ShopReader collects into a map
 * keyed by id. The class only holds column values: each field has a plain getter and setter, and
 * no method reads one field to derive another, so any link between kind, itemId, priceType,
 * saleType or the shelf times is kept by the code that uses the map.
 */
package com.mimetia.h5g.template.aggr.reader.mall;

import org.struct.annotation.StructSheet;

/**
 * A shop good: kind and itemId locate the item (see BaseItemType).
 */
@StructSheet(fileName = "tpl_shop.xlsx", sheetName = "Sheet1", startOrder = 2)
public class ShopTemplate {

    /**
     * Map key in ShopReader; a row with 0 here is dropped, and a repeated id keeps the later row's
     * value at the earlier row's position.
     */
    private int id;

    private int kind;

    /**
     * Only meaningful together with kind, since the pair is what locates the item.
     */
    private int itemId;

    /**
     * Text kept beside itemId; nothing in this class checks that the two agree.
     */
    private String itemName;

    private String comment;

    private int label;

    private int colorLabel;

    private int recommend;

    private int position;

    private int priceType;

    private int saleType;

    private int channel;

    /**
     * Read from the sheet as a boolean, like merge below; an unset field stays false.
     */
    private boolean shelf;

    /**
     * onShellTime and offShellTime are plain ints; the class gives them no unit and does not
     * compare them.
     */
    private int onShellTime;

    private int offShellTime;

    /**
     * outputWay and purpose are free text kept as read; they stay null when the field is never
     * set.
     */
    private String outputWay;

    private String purpose;

    private boolean merge;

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

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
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

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isShelf() {
        return shelf;
    }

    public void setShelf(boolean shelf) {
        this.shelf = shelf;
    }

    public int getOnShellTime() {
        return onShellTime;
    }

    public void setOnShellTime(int onShellTime) {
        this.onShellTime = onShellTime;
    }

    public int getOffShellTime() {
        return offShellTime;
    }

    public void setOffShellTime(int offShellTime) {
        this.offShellTime = offShellTime;
    }

    public String getOutputWay() {
        return outputWay;
    }

    public void setOutputWay(String outputWay) {
        this.outputWay = outputWay;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }
}
