/*
 * Holds one row of the ad pop-up sheet as the StructSheet loader fills it, with a plain getter and
 * setter per column and no logic of its own.
 */
package com.mimetia.h5g.adPop.aggr.template;

import org.struct.annotation.StructSheet;

/**
 * 广告弹窗模板
 */
@StructSheet(fileName = "tpl_adPopUp.xlsx", sheetName = "sheet1", startOrder = 2)
public class AdPopUpTemplate {

    private int id;
    private int level;
    private int actId;
    private String param;
    private String pic;
    private long startTime;         // yyyyMMdd, 0 = 不限
    private long stopTime;          // yyyyMMdd, 0 = 不限

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Returns the primitive boxed as a Long, so the result is never null and an unset time comes
     * back as 0.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Boxed the same way as getStartTime, while setStopTime still takes a primitive long.
     */
    public Long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }
}
