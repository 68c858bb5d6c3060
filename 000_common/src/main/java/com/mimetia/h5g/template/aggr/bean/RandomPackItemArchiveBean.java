/*
 * One entry of a random pack, read from Sheet2 of tpl_randomPack.xlsx. RandomPackArchiveBean
 * weighs these entries by rate when it draws one.
 */
package com.mimetia.h5g.template.aggr.bean;

import org.struct.annotation.StructSheet;

/**
 * One entry of a random pack: tid is "id|...", rate the weight (0 = never drawn).
 */
@StructSheet(fileName = "tpl_randomPack.xlsx", sheetName = "Sheet2", startOrder = 2)
public class RandomPackItemArchiveBean {

    private int packId;

    private int type;

    /**
     * A String, unlike the int tid of a pack item, so splitting it is left to whoever reads it.
     */
    private String tid;

    private int num;

    /**
     * Defaults to false when unset.
     */
    private boolean merge;

    /**
     * Both getRandomPool and draw filter on rate > 0, so a negative rate behaves exactly like 0.
     */
    private int rate;

    /**
     * limitId and param are stored only; nothing here reads or checks them.
     */
    private int limitId;

    private String param;

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getLimitId() {
        return limitId;
    }

    public void setLimitId(int limitId) {
        this.limitId = limitId;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
