/*
 * Holds one row of neo-login configuration read from a workbook sheet. The row gives a name, a
 * rank, three numbered reward triples of type, tid and amount, and one unnumbered triple. It also
 * gives two priced gift parts with their gift ids, a combined price and gift id, artwork paths,
 * and an int start and end time. Two insertion-ordered maps hold SignsInfo and SignDayInfo entries
 * keyed by Integer, and two long fields hold online times. Every member is a plain getter and
 * setter pair with no validation.
 */
package com.mimetia.h5g.nl.aggr;

import java.util.LinkedHashMap;
import java.util.Map;

import org.struct.annotation.StructSheet;

/**
 * SignDayInfo is mapped from sheet2 of this same workbook, so both tables come from one file and
 * change together.
 */
@StructSheet(fileName = "tpl_neoLogin.xlsx", sheetName = "sheet1", startOrder = 2)
public class NeoLoginInfo {

    private int id;
    private String name;
    private int rank;
    /**
     * The numeric suffix groups the fields: type1, tid1 and amount1 form the first reward triple,
     * and the fields ending in 2 and 3 form the second and third triples in the same layout.
     */
    private int type1;
    private int tid1;
    private int amount1;
    private int type2;
    private int tid2;
    private int amount2;
    private int type3;
    private int tid3;
    private int amount3;

    /**
     * A separate triple in the same type, tid and amount layout as the numbered ones, with no
     * suffix.
     */
    private int type;
    private int tid;
    private int amount;

    /**
     * Each of the two parts pairs a price with a gift id. sumPrice is read as given and is not
     * computed here from price1 plus price2.
     */
    private int price1;
    private int giftId1;    //礼包id
    private int price2;
    private int giftId2;    //礼包id
    private int sumPrice;

    private int giftIdSum;    //汇总礼包id

    private String mainPic;

    private String icon;



    /**
     * Stored as int, while onlineTime and onlineLastTime are long, so moving a long value into
     * these fields needs a cast and can overflow.
     */
    private int startTime;

    private int endTime;

    private long onlineTime;
    private long onlineLastTime;
    /**
     * LinkedHashMap makes iteration follow insertion order. A map passed to setSigns or
     * setSignDayInfos replaces this one and need not keep that order.
     */
    private Map<Integer, SignsInfo> signs = new LinkedHashMap<>();
    private Map<Integer, SignDayInfo> signDayInfos = new LinkedHashMap<>();


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice1() {
        return price1;
    }

    public void setPrice1(int price1) {
        this.price1 = price1;
    }

    public int getGiftId1() {
        return giftId1;
    }

    public void setGiftId1(int giftId1) {
        this.giftId1 = giftId1;
    }

    public int getPrice2() {
        return price2;
    }

    public void setPrice2(int price2) {
        this.price2 = price2;
    }

    public int getGiftId2() {
        return giftId2;
    }

    public void setGiftId2(int giftId2) {
        this.giftId2 = giftId2;
    }

    public int getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(int sumPrice) {
        this.sumPrice = sumPrice;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    /**
     * Returns the live map, so entries put through it modify this object directly.
     */
    public Map<Integer, SignsInfo> getSigns() {
        return signs;
    }

    public void setSigns(Map<Integer, SignsInfo> signs) {
        this.signs = signs;
    }

    /**
     * Returns the live map, so callers filling day entries through it change this object without
     * calling the setter.
     */
    public Map<Integer, SignDayInfo> getSignDayInfos() {
        return signDayInfos;
    }

    public void setSignDayInfos(Map<Integer, SignDayInfo> signDayInfos) {
        this.signDayInfos = signDayInfos;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getTid1() {
        return tid1;
    }

    public void setTid1(int tid1) {
        this.tid1 = tid1;
    }

    public int getAmount1() {
        return amount1;
    }

    public void setAmount1(int amount1) {
        this.amount1 = amount1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getTid2() {
        return tid2;
    }

    public void setTid2(int tid2) {
        this.tid2 = tid2;
    }

    public int getAmount2() {
        return amount2;
    }

    public void setAmount2(int amount2) {
        this.amount2 = amount2;
    }

    public int getType3() {
        return type3;
    }

    public void setType3(int type3) {
        this.type3 = type3;
    }

    public int getTid3() {
        return tid3;
    }

    public void setTid3(int tid3) {
        this.tid3 = tid3;
    }

    public int getAmount3() {
        return amount3;
    }

    public void setAmount3(int amount3) {
        this.amount3 = amount3;
    }

    public int getGiftIdSum() {
        return giftIdSum;
    }

    public void setGiftIdSum(int giftIdSum) {
        this.giftIdSum = giftIdSum;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public long getOnlineLastTime() {
        return onlineLastTime;
    }

    public void setOnlineLastTime(long onlineLastTime) {
        this.onlineLastTime = onlineLastTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
