/*
 * Carries one box for the response: its box id, a time value, a picture and a status.
 */
package com.mimetia.h5g.cdbox.vo;

public class BoxVo {
    private int boxid;
    private long time;
    private String boxpic;
    private int boxstatus;

    /**
     * Arguments go in field order: box id, time, picture, then status. Every field also has a
     * setter, so an instance can change after construction.
     */
    public BoxVo(int boxid,long time, String boxpic, int boxstatus) {
        this.boxid = boxid;
        this.time = time;
        this.boxpic = boxpic;
        this.boxstatus = boxstatus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getBoxpic() {
        return boxpic;
    }

    public void setBoxpic(String boxpic) {
        this.boxpic = boxpic;
    }

    public int getBoxstatus() {
        return boxstatus;
    }

    public void setBoxstatus(int boxstatus) {
        this.boxstatus = boxstatus;
    }

    public int getBoxid() {
        return boxid;
    }

    public void setBoxid(int boxid) {
        this.boxid = boxid;
    }
}
