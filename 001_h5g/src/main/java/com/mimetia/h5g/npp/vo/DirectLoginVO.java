/*
 * Carries one direct-login activity to the client. It combines activity columns of the kind found
 * in DirectLoginTemplate (name, pic, text, maxDayCount, price) with a member's state of the kind
 * found in DirectLoginDTO (times, tickets, orderId), plus a button state chosen by the builder.
 * Every value is fixed at construction.
 */
package com.mimetia.h5g.npp.vo;

import com.mimetia.h5g.vo.RewardVo;

import java.util.Map;

/**
 * button: 0 not bought, 1 take, 2 wait, 3 all taken.
 */
public class DirectLoginVO {
    private int id;
    private String name;
    private String pic;
    private String text;
    private int maxDayCount;
    private int price;
    /**
     * One of the four states 0 to 3; the builder chooses it from the purchase and ticket state.
     */
    private int button;
    /**
     * Stored as passed in; the map is not copied, so later changes by the caller show through this
     * object.
     */
    private Map<Integer, RewardVo> rewards;
    /**
     * times, tickets and orderId mirror the DirectLoginDTO fields of the same names.
     */
    private int times;
    private int tickets;
    private String orderId;

    public DirectLoginVO(int id, String name, String pic, String text, int maxDayCount, int price, int button,
            Map<Integer, RewardVo> rewards, int times, int tickets, String orderId) {
        this.id = id;
        this.name = name;
        this.pic = pic;
        this.text = text;
        this.maxDayCount = maxDayCount;
        this.price = price;
        this.button = button;
        this.rewards = rewards;
        this.times = times;
        this.tickets = tickets;
        this.orderId = orderId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getText() {
        return text;
    }

    public int getMaxDayCount() {
        return maxDayCount;
    }

    public int getPrice() {
        return price;
    }

    public int getButton() {
        return button;
    }

    public Map<Integer, RewardVo> getRewards() {
        return rewards;
    }

    public int getTimes() {
        return times;
    }

    public int getTickets() {
        return tickets;
    }

    public String getOrderId() {
        return orderId;
    }
}
