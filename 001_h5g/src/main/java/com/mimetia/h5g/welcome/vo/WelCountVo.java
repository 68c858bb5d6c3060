/*
 * Holds id, name, label, left, price and basePrice, all fixed by the six-argument constructor;
 * items is the only mutable field.
 */
package com.mimetia.h5g.welcome.vo;

import com.mimetia.h5g.vo.RewardVo;
import java.util.List;

public class WelCountVo {

    private int id;
    private String name;
    private String label;
    private int left;
    private int price;
    private int basePrice;
    /**
     * No list is created here, so getItems returns null until setItems supplies one, and the list
     * is stored as given rather than copied.
     */
    private List<RewardVo> items;

    public WelCountVo(int id, String name, String label, int left, int price, int basePrice) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.left = left;
        this.price = price;
        this.basePrice = basePrice;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getLeft() {
        return left;
    }

    public int getPrice() {
        return price;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public List<RewardVo> getItems() {
        return items;
    }

    public void setItems(List<RewardVo> items) {
        this.items = items;
    }
}
