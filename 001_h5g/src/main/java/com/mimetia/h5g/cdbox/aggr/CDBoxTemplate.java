/*
 * Describes one row of sheet1 in tpl_activity_extra.xlsx, which the StructSheet annotation maps
 * onto this class with startOrder 2. A row defines one activity: its start and end times, kept as
 * raw strings, and the progress to complete. It lists three boxes A, B and C, each with a pack id,
 * an open time and a picture. It also holds the completion reward (type, id and amount, with jump
 * parameters and a picture), a free ticket count and an acceleration discount ticket id. The class
 * only carries values and does no checking. Any rules, such as time order or non-zero open times,
 * must be enforced by whatever reads these rows.
 */
package com.mimetia.h5g.cdbox.aggr;

import org.struct.annotation.StructSheet;

/**
 * 加速宝箱模板
 * 
 */
@StructSheet(fileName = "tpl_activity_extra.xlsx", sheetName = "sheet1", startOrder = 2)
public class CDBoxTemplate {

    /**
     * Per its comment, one row per activity type. Other code that keys on an activity id relies on
     * this value being unique across rows.
     */
    private int activid;            // 活动类型 唯一
    private int processId;          // 完成进度
    /**
     * Kept as text; any parsing into a date or time happens outside this class, and so do failures
     * on a malformed value.
     */
    private String startTime;       // 开始时间
    private String endTime;         // 结束时间
    /**
     * Box A occupies the same slot as the A arguments of CDBoxMbrData's full constructor, which
     * puts it in slot 1. B and C follow the same pattern.
     */
    private int packIdA;            // 宝箱a
    /**
     * An int count here; the per-member remaining time is stored separately as a long in BoxData.
     */
    private int timeA;              // 宝箱a开启时间
    private String picA;            // 宝箱A图片(协议)
    private int packIdB;            // 宝箱b
    private int timeB;              // 宝箱b开启时间
    private String picB;            // 宝箱B图片(协议)
    private int packIdC;            // 宝箱c
    private int timeC;              // 宝箱c开启时间
    private String picC;            // 宝箱c图片(协议)
    /**
     * Together with tid and amount, describes the reward for reaching processId; nothing in this
     * class ties the three values together.
     */
    private int type;               // 奖励盒包类型
    private int tid;                // 奖励id
    private int amount;             // 拥有数量
    private String jumpParms;       // 跳转参数(协议)
    private String pic;             // 进度完成图片(协议)
    /**
     * A per-row number of free open tickets, separate from the per-member freeTickets counter that
     * the DAO increments.
     */
    private int freeTickets;        // 免费开箱券
    /**
     * Holds only an id for an acceleration discount ticket; the ticket's own definition lives
     * elsewhere.
     */
    private int acceltid;           // 加速折扣券id

    public int getActivid() {
        return activid;
    }

    public void setActivid(int activid) {
        this.activid = activid;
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

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public int getPackIdA() {
        return packIdA;
    }

    public void setPackIdA(int packIdA) {
        this.packIdA = packIdA;
    }

    public int getTimeA() {
        return timeA;
    }

    public void setTimeA(int timeA) {
        this.timeA = timeA;
    }

    public int getPackIdB() {
        return packIdB;
    }

    public void setPackIdB(int packIdB) {
        this.packIdB = packIdB;
    }

    public int getTimeB() {
        return timeB;
    }

    public void setTimeB(int timeB) {
        this.timeB = timeB;
    }

    public int getPackIdC() {
        return packIdC;
    }

    public void setPackIdC(int packIdC) {
        this.packIdC = packIdC;
    }

    public int getTimeC() {
        return timeC;
    }

    public void setTimeC(int timeC) {
        this.timeC = timeC;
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

    public String getJumpParms() {
        return jumpParms;
    }

    public void setJumpParms(String jumpParms) {
        this.jumpParms = jumpParms;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAcceltid() {
        return acceltid;
    }

    public void setAcceltid(int acceltid) {
        this.acceltid = acceltid;
    }

    public String getPicA() {
        return picA;
    }

    public void setPicA(String picA) {
        this.picA = picA;
    }

    public String getPicB() {
        return picB;
    }

    public void setPicB(String picB) {
        this.picB = picB;
    }

    public String getPicC() {
        return picC;
    }

    public void setPicC(String picC) {
        this.picC = picC;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getFreeTickets() {
        return freeTickets;
    }

    public void setFreeTickets(int freeTickets) {
        this.freeTickets = freeTickets;
    }
}
