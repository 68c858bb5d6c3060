/*
 * Carries the static description of one box: the slot it sits in, the pack it grants, its open
 * cooldown and its picture. All four are set by the constructor, and each can be replaced through
 * its setter.
 */
package com.mimetia.h5g.cdbox.aggr;

/**
 * 宝箱信息
 * 
 */
public class BoxInfo {

    private int boxId;      // 宝箱在盒子位置id
    private int packId;     // 宝箱包id
    /**
     * An int, while the per-member remaining time in BoxData is a long.
     */
    private int time;       // 宝箱开启cd时间
    private String pic;     // 图片

    public BoxInfo(int boxId, int packId, int time, String pic)
    {
        this.boxId=boxId;
        this.packId=packId;
        this.time=time;
        this.pic=pic;
    }

    public int getBoxId() {
        return boxId;
    }

    public void setBoxId(int boxId) {
        this.boxId = boxId;
    }

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
