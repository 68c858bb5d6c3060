/*
 * Holds a season's purchasable level packages, keyed by package id. addLevelForSale builds a
 * LevelForSale from the given numbers and stores it. Reusing an id replaces the earlier package,
 * since the map's put overwrites.
 */
package com.mimetia.h5g.fss.aggr;

import java.util.HashMap;
import java.util.Map;

public class SeasonLevelForSales {
    private int seasonId;
    private Map<Integer, LevelForSale> levelForSales = new HashMap<>();

    /**
     * No checks on the arguments; levels, price and originalPrice are stored as given, including
     * zero or negative values.
     */
    public void addLevelForSale(int id, int levels, int price, int originalPrice) {
        LevelForSale levelForSale = new LevelForSale();
        levelForSale.setId(id);
        levelForSale.setLevels(levels);
        levelForSale.setPrice(price);
        levelForSale.setOriginalPrice(originalPrice);

        levelForSales.put(id, levelForSale);
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public Map<Integer, LevelForSale> getLevelForSales() {
        return levelForSales;
    }

    public void setLevelForSales(Map<Integer, LevelForSale> levelForSales) {
        this.levelForSales = levelForSales;
    }
}
