/*
 * Mutable holder for a sale offer of some number of levels in one season, with a price and an
 * original price. Only the default constructor exists, so every field is 0 until set.
 */
package com.mimetia.h5g.fss.aggr;

public class LevelForSale {

    private int id;
    private int seasonId;
    private int levels;
    private int price;
    /**
     * Nothing here compares price with originalPrice, so either may be the larger.
     */
    private int originalPrice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getLevels() {
        return levels;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }
}
