/*
 * Describes one pool entry read from sheet2 of tpl_doubleFloorDraw.xlsx: the aid, floor and sid
 * values, the item type, tid and amount, a weight, a luck value and a key flag. It also holds a
 * RewardVo that is set separately. Every field is written through its setter.
 */
package com.mimetia.h5g.dfd.aggr;

import com.mimetia.h5g.vo.RewardVo;
import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_doubleFloorDraw.xlsx", sheetName = "sheet2", startOrder = 2)
public class DoubleFloorPoolItemInfo {

    private int id;
    private int aid;
    private int floor;
    private int sid;
    private int type;
    private int tid;
    private int amount;
    /**
     * weight is taken as read, with no range check here, so zero or negative values pass through
     * unchanged.
     */
    private int weight;
    private int luck;
    private boolean key;
    /**
     * rewardVo is null until setRewardVo is called. type, tid and amount are not copied into it by
     * this class.
     */
    private RewardVo rewardVo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getLuck() {
        return luck;
    }

    public void setLuck(int luck) {
        this.luck = luck;
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }

    public RewardVo getRewardVo() {
        return rewardVo;
    }

    public void setRewardVo(RewardVo rewardVo) {
        this.rewardVo = rewardVo;
    }
}
