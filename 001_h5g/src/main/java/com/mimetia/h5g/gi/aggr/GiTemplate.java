/*
 * Holds one row of activity configuration, read from a spreadsheet through the struct library's
 * @StructSheet mapping. Apart from id and days, every column is kept as raw text, the start and
 * end times included. This class does no parsing or validation; its getters and setters only copy
 * values.
 */
package com.mimetia.h5g.gi.aggr;

import org.struct.annotation.StructSheet;

/**
 * Reads sheet7 of tpl_activity.xlsx; startOrder 2 is passed to the library unchanged.
 */
@StructSheet(fileName = "tpl_activity.xlsx", sheetName = "sheet7", startOrder=2)
public class GiTemplate {

    private int  id; //flag
    private String  prices; //流水價格
    private String outs; //output
    private String packs; //礼包
    private String pics;//图片
    private String  jumpParams; //跳转
    /**
     * Times are stored exactly as written in the sheet, so any format check is left to the code
     * that reads them.
     */
    private String startTime; //开始时间
    private String endTime; //结束时间
    private String recharges; //充值
    private String costs; //流水
    private int days; //活动进行的天数


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }

    public String getOuts() {
        return outs;
    }

    public void setOuts(String outs) {
        this.outs = outs;
    }

    public String getPacks() {
        return packs;
    }

    public void setPacks(String packs) {
        this.packs = packs;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getJumpParams() {
        return jumpParams;
    }

    public void setJumpParams(String jumpParams) {
        this.jumpParams = jumpParams;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRecharges() {
        return recharges;
    }

    public void setRecharges(String recharges) {
        this.recharges = recharges;
    }

    public String getCosts() {
        return costs;
    }

    public void setCosts(String costs) {
        this.costs = costs;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
