/*
 * Carries one row read from the workbook and sheet named on the class annotation, with an id, pid,
 * sid, gift id, sumExp tier and pic.
 */
package com.mimetia.h5g.nl.aggr;

import org.struct.annotation.StructSheet;

/**
 * The annotation ties the class to sheet3 of tpl_neoLogin.xlsx with startOrder 2; the class itself
 * has no parsing, only getters and setters.
 */
@StructSheet(fileName = "tpl_neoLogin.xlsx", sheetName = "sheet3", startOrder = 2)
public class SignsInfo {

    private int id;
    private int pid;
    private int sid;
    private int giftId;     //礼包id
    private int sumExp;     //累计签到天数档位
    private String pic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getSumExp() {
        return sumExp;
    }

    public void setSumExp(int sumExp) {
        this.sumExp = sumExp;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
