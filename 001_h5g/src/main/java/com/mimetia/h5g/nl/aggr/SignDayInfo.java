/*
 * Maps one row of sheet2 of the workbook that NeoLoginInfo also reads. The row holds an id, two
 * link ids (sid and pid), and two reward triples, one marked free and one marked pay, each made of
 * type, tid and amount. The class has only getters and setters.
 */
package com.mimetia.h5g.nl.aggr;

import org.struct.annotation.StructSheet;

@StructSheet(fileName = "tpl_neoLogin.xlsx", sheetName = "sheet2", startOrder = 2)
public class SignDayInfo {
    private int id;

    private int sid;
    private int pid;

    /**
     * The free and pay triples share the type, tid and amount layout, so code that reads one can
     * read the other by swapping getters.
     */
    private int freeType;
    private int freeTid;
    private int freeAmount;

    private int payType;
    private int payTid;
    private int payAmount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public int getFreeTid() {
        return freeTid;
    }

    public void setFreeTid(int freeTid) {
        this.freeTid = freeTid;
    }

    public int getFreeAmount() {
        return freeAmount;
    }

    public void setFreeAmount(int freeAmount) {
        this.freeAmount = freeAmount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayTid() {
        return payTid;
    }

    public void setPayTid(int payTid) {
        this.payTid = payTid;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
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
}
