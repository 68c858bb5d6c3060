/*
 * Describes one online-gift entry for display: its id, reward items, gift state, text, picture, a
 * seconds value and a total amount. The second constructor builds it from an OnlineInfoTemp
 * template plus a separately supplied reward list.
 */
package com.mimetia.h5g.beginnerTasks.info;

import com.mimetia.h5g.beginnerTasks.temp.OnlineInfoTemp;
import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

public class OnlineInfo {

    private int id;
    private List<RewardVo> items = new ArrayList<>();
    private int gift;
    private String text;
    private String pic;
    private int sec;
    private int amount; //总数量

    /**
     * Leaves items as an empty list and every other field at zero or null, for code that fills the
     * entry through setters.
     */
    public OnlineInfo(){

    }
    public OnlineInfo(OnlineInfoTemp onlineInfoTemp, List<RewardVo> items){
        this.id = onlineInfoTemp.getId();
        // Stores the caller's list reference rather than a copy, so later changes to that list
        // show through here, and a null argument leaves items null.
        this.items = items;
        this.gift = onlineInfoTemp.getGift();
        this.text = onlineInfoTemp.getText();
        this.pic = onlineInfoTemp.getPic();
        this.sec = onlineInfoTemp.getSec();
        this.amount = onlineInfoTemp.getAmount();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<RewardVo> getItems() {
        return items;
    }

    public void setItems(List<RewardVo> items) {
        this.items = items;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
