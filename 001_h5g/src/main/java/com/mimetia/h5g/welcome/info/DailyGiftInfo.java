/*
 * Carries id, price and giftId from one Sheet3Temp row, plus an items list that starts empty.
 */
package com.mimetia.h5g.welcome.info;

import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.welcome.temp.Sheet3Temp;
import java.util.ArrayList;
import java.util.List;

public class DailyGiftInfo {

    private int id;
    private int price;
    private int giftId;
    private List<RewardVo> items = new ArrayList<>();

    /**
     * pid and the types, tids and amounts strings are not copied, so items must be filled through
     * getItems. WelDayGiftVo takes only id and price from this class, not these items.
     */
    public DailyGiftInfo(Sheet3Temp temp) {
        this.id = temp.getId();
        this.price = temp.getPrice();
        this.giftId = temp.getGiftId();
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getGiftId() {
        return giftId;
    }

    public List<RewardVo> getItems() {
        return items;
    }
}
