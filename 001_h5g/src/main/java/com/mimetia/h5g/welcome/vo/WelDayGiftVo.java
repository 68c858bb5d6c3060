/*
 * Builds a view of one DailyGiftInfo from its id and price; items and status are set afterwards.
 */
package com.mimetia.h5g.welcome.vo;

import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.welcome.info.DailyGiftInfo;
import java.util.List;

public class WelDayGiftVo {

    private int id;
    private int price;
    private List<RewardVo> items;
    private int status;

    /**
     * The info's own items list is not taken over, so items stays null until setItems is called,
     * and status stays 0 until setStatus is called.
     */
    public WelDayGiftVo(DailyGiftInfo info) {
        this.id = info.getId();
        this.price = info.getPrice();
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public List<RewardVo> getItems() {
        return items;
    }

    public void setItems(List<RewardVo> items) {
        this.items = items;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
