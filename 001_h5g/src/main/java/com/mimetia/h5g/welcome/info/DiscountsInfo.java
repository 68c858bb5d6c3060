/*
 * Copies nine scalar columns from one Sheet5Temp row and adds an items list of RewardVo that
 * starts empty. After construction only items can change, by adding to the list that getItems
 * returns.
 */
package com.mimetia.h5g.welcome.info;

import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.welcome.temp.Sheet5Temp;
import java.util.ArrayList;
import java.util.List;

public class DiscountsInfo {

    private int id;
    private int week;
    private String name;
    private String label;
    private int amount;
    private int basePrice;
    private int price;
    /**
     * hot is copied as a plain int, with no range check.
     */
    private int hot;
    private int gift;
    private List<RewardVo> items = new ArrayList<>();

    /**
     * The template's giftId is stored in the field gift. Its types, tids and amounts strings are
     * not copied, so nothing in this class fills items.
     */
    public DiscountsInfo(Sheet5Temp temp) {
        this.id = temp.getId();
        this.week = temp.getWeek();
        this.name = temp.getName();
        this.label = temp.getLabel();
        this.amount = temp.getAmount();
        this.basePrice = temp.getBasePrice();
        this.price = temp.getPrice();
        this.hot = temp.getHot();
        this.gift = temp.getGiftId();
    }

    public int getId() {
        return id;
    }

    public int getWeek() {
        return week;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public int getPrice() {
        return price;
    }

    public int getHot() {
        return hot;
    }

    public int getGift() {
        return gift;
    }

    public List<RewardVo> getItems() {
        return items;
    }
}
