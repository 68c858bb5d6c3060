/*
 * Carries one exchange entry for display: its id, cost amount, count, loop and status values, a
 * jump parameter, text, and lists of cost items and reward items. The full constructor wraps the
 * single cost item and the single reward item into one-element lists, while the list setters
 * replace a list wholesale.
 */
package com.mimetia.h5g.swap.vo;

import com.mimetia.h5g.vo.RewardVo;

import java.util.ArrayList;
import java.util.List;

public class SwapVo {
    private int swapId;//兑换id
    private int itemAmount;//兑换的数量
    private int count;

    private int loop;//循环次数
    private int status;//奖励状态
    private String jump;//跳转参数

    public SwapVo() {
    }

    /**
     * A null swItem or rewardItem is still added, giving a one-element list that holds null.
     */
    public SwapVo(int swapId, int itemAmount, int count, int loop, int status, String jump, RewardVo swItem, RewardVo rewardItem, String text) {
        this.swapId = swapId;
        this.itemAmount = itemAmount;
        this.count = count;
        this.loop = loop;
        this.status = status;
        this.jump = jump;
        this.swItems.add(swItem);
        this.rewardItems.add(rewardItem);
        this.text = text;
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    /**
     * These initializers run before any constructor body even though they are declared below the
     * constructors, so the constructor's add calls always find the lists in place. The no-argument
     * constructor leaves both lists empty.
     */
    private List<RewardVo> swItems = new ArrayList<>();//道具
    private List<RewardVo> rewardItems = new ArrayList<>();//奖励
    private String text;//兑换文本

    public int getSwapId() {
        return swapId;
    }

    public void setSwapId(int swapId) {
        this.swapId = swapId;
    }

    public int getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(int itemAmount) {
        this.itemAmount = itemAmount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }



    public List<RewardVo> getSwItems() {
        return swItems;
    }

    public void setSwItems(List<RewardVo> swItems) {
        this.swItems = swItems;
    }

    public List<RewardVo> getRewardItems() {
        return rewardItems;
    }

    public void setRewardItems(List<RewardVo> rewardItems) {
        this.rewardItems = rewardItems;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
