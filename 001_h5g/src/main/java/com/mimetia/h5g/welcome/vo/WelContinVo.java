/*
 * View object for one ContinGiftsInfo: the constructor copies id, price and ad, and items and
 * status are set afterwards.
 */
package com.mimetia.h5g.welcome.vo;

import com.mimetia.h5g.vo.RewardVo;
import com.mimetia.h5g.welcome.info.ContinGiftsInfo;
import java.util.List;

public class WelContinVo {

    private int id;
    private int price;
    private int ad;
    /**
     * Unlike the info classes, items is not initialized here, so getItems returns null until
     * setItems is called.
     */
    private List<RewardVo> items;
    /**
     * status is 0 until setStatus is called.
     */
    private int status;

    public WelContinVo(ContinGiftsInfo info) {
        this.id = info.getId();
        this.price = info.getPrice();
        this.ad = info.getAd();
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public int getAd() {
        return ad;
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
