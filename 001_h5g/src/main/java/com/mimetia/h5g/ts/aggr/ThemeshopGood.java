/*
 * Holds one shop good, with its times as long values and its view rewards as a RewardVo list. The
 * fifteen-argument constructor sets every scalar field, and views starts empty for callers to fill
 * through getViews. It has the same columns as ThemeshopTemplate, except that startTime and
 * endTime are numbers instead of strings and the three view strings become one list.
 */
package com.mimetia.h5g.ts.aggr;

import com.mimetia.h5g.vo.RewardVo;
import java.util.ArrayList;
import java.util.List;

public class ThemeshopGood {

    private int id;
    private int shopId;
    private int goodId;
    private long startTime;
    private long endTime;
    private int daily;
    private int count;
    private int type;
    private int tplId;
    private int amount;
    private int price;
    private String text;
    private int sort;
    private String color;
    private int paymentMethod;
    /**
     * The same list instance lasts for the object's lifetime; getViews hands it out for in-place
     * additions.
     */
    private List<RewardVo> views = new ArrayList<>();

    /**
     * The arguments put shopId before goodId, the reverse of the field order in ThemeshopTemplate,
     * so a caller copying template columns in declaration order must swap those two.
     */
    public ThemeshopGood(int id, int shopId, int goodId, long startTime, long endTime, int daily, int count, int type, int tplId, int amount,
            int price, String text, int sort, String color, int paymentMethod) {
        this.id = id;
        this.shopId = shopId;
        this.goodId = goodId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.daily = daily;
        this.count = count;
        this.type = type;
        this.tplId = tplId;
        this.amount = amount;
        this.price = price;
        this.text = text;
        this.sort = sort;
        this.color = color;
        this.paymentMethod = paymentMethod;
    }

    public int getShopId() {
        return shopId;
    }

    public int getGoodId() {
        return goodId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getDaily() {
        return daily;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public int getTplId() {
        return tplId;
    }

    public int getAmount() {
        return amount;
    }

    public int getPrice() {
        return price;
    }

    public String getText() {
        return text;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public List<RewardVo> getViews() {
        return views;
    }
}
