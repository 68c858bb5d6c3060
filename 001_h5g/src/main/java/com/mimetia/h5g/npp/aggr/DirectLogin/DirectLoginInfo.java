/*
 * Builds one activity's fixed data from a DirectLoginTemplate plus a start and end time that the
 * caller supplies, then exposes a mutable map for its day items.
 */
package com.mimetia.h5g.npp.aggr.DirectLogin;

import com.mimetia.h5g.npp.dto.DirectLoginTemplate;

import java.util.HashMap;
import java.util.Map;

/**
 * One direct-login activity; map holds the day items keyed by sortId.
 */
public class DirectLoginInfo {
    private int activityId;
    private String name;
    private String pic;
    private String text;
    private int price;
    private int maxDayCount;
    private int overDaysCount;
    private long startTime;
    private long endTime;
    private Map<Integer, DirectLoginSonInfo> map = new HashMap<>();

    /**
     * Copies seven fields from the template and stores the two times as given; nothing here checks
     * that startTime precedes endTime.
     */
    public DirectLoginInfo(DirectLoginTemplate tpl, long startTime, long endTime) {
        this.activityId = tpl.getActivityId();
        this.name = tpl.getName();
        this.pic = tpl.getPic();
        this.text = tpl.getText();
        this.price = tpl.getPrice();
        this.maxDayCount = tpl.getMaxDayCount();
        this.overDaysCount = tpl.getOverDaysCount();
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getActivityId() {
        return activityId;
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

    public int getPrice() {
        return price;
    }

    public int getMaxDayCount() {
        return maxDayCount;
    }

    public int getOverDaysCount() {
        return overDaysCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Returns the live HashMap, which is how day items get added; putting a second item under the
     * same sortId replaces the first, and iteration order does not follow the keys, so callers
     * needing day order must sort.
     */
    public Map<Integer, DirectLoginSonInfo> getMap() {
        return map;
    }
}
