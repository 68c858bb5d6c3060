/*
 * Built once per gift with only getters after it: template values come from an OnlineInfo, the
 * member's total and status from the caller.
 */
package com.mimetia.h5g.beginnerTasks.vo;

import com.mimetia.h5g.beginnerTasks.info.OnlineInfo;
import com.mimetia.h5g.vo.RewardVo;

import java.util.List;

/**
 * An online-time gift as shown to the client: online is the member's total in seconds, status 0
 * not reached, 1 claimable, 2 taken.
 */
public class OnlineVo {

    private int id;
    private List<RewardVo> items;
    private String text;
    private String pic;
    private int sec;
    private int amount;
    private long online;
    /**
     * Set only by the constructor from the caller's value; nothing here checks that it is 0, 1 or
     * 2.
     */
    private int status;

    public OnlineVo(OnlineInfo info, long online, int status) {
        this.id = info.getId();
        // Holds the same list object that info.getItems() returns; no new list is built here.
        this.items = info.getItems();
        this.text = info.getText();
        this.pic = info.getPic();
        this.sec = info.getSec();
        this.amount = info.getAmount();
        this.online = online;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public List<RewardVo> getItems() {
        return items;
    }

    public String getText() {
        return text;
    }

    public String getPic() {
        return pic;
    }

    public int getSec() {
        return sec;
    }

    public int getAmount() {
        return amount;
    }

    public long getOnline() {
        return online;
    }

    public int getStatus() {
        return status;
    }
}
