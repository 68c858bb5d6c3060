/*
 * Binds this class to Sheet1 of tpl_returner.xlsx through the @StructSheet annotation and carries
 * raw values only. The ReturnerInfo constructor copies the id, the lucky-wheel settings, the four
 * task-group ids, the price and passPic unchanged. pic, signGiftIds and startTime stay text here,
 * while ReturnerInfo keeps lists and a long for them. That constructor reads none of those three.
 */
package com.mimetia.h5g.returner.info;

import org.struct.annotation.StructSheet;

/**
 * startOrder 2 is passed to the sheet annotation as given; its meaning belongs to that library.
 */
@StructSheet(fileName = "tpl_returner.xlsx", sheetName = "Sheet1", startOrder = 2)
public class ReturnerInfoTemp {

    /**
     * Copied to ReturnerInfo.id.
     */
    private int id;
    
    /**
     * A single text value, while ReturnerInfo keeps a List<String> of pictures; no conversion
     * between them appears here.
     */
    private String pic;
    
    /**
     * Kept as text; nothing here splits it into the List<Integer> that ReturnerInfo holds.
     */
    private String signGiftIds;
    
    /**
     * Copied unchanged to ReturnerInfo, as AmryJump, AmryPrice and AmryRandomGiftId are.
     */
    private String AmryPic;
    
    private String AmryJump;
    
    private int AmryPrice;
    
    private int AmryRandomGiftId;
    
    /**
     * This and the daily, weekly and challenge group ids below are copied one-to-one into
     * ReturnerInfo.
     */
    private int discountChargeTaskGroupId;
    
    private int dayTaskGroupId;
    
    private int weekTaskGroupId;
    
    private int challengeTaskGroupId;
    
    /**
     * Copied to ReturnerInfo.price.
     */
    private int price;
    
    /**
     * Text, not the long that ReturnerInfo.startTime holds; the ReturnerInfo constructor leaves
     * that field at 0.
     */
    private String startTime;
    
    /**
     * Copied to ReturnerInfo.passPic.
     */
    private String passPic;
    

    public String getPassPic() {
        return passPic;
    }

    public void setPassPic(String passPic) {
        this.passPic = passPic;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSignGiftIds() {
        return signGiftIds;
    }

    public void setSignGiftIds(String signGiftIds) {
        this.signGiftIds = signGiftIds;
    }

    public String getAmryPic() {
        return AmryPic;
    }

    public void setAmryPic(String amryPic) {
        AmryPic = amryPic;
    }

    public String getAmryJump() {
        return AmryJump;
    }

    public void setAmryJump(String amryJump) {
        AmryJump = amryJump;
    }

    public int getAmryPrice() {
        return AmryPrice;
    }

    public void setAmryPrice(int amryPrice) {
        AmryPrice = amryPrice;
    }

    public int getAmryRandomGiftId() {
        return AmryRandomGiftId;
    }

    public void setAmryRandomGiftId(int amryRandomGiftId) {
        AmryRandomGiftId = amryRandomGiftId;
    }

    public int getDiscountChargeTaskGroupId() {
        return discountChargeTaskGroupId;
    }

    public void setDiscountChargeTaskGroupId(int discountChargeTaskGroupId) {
        this.discountChargeTaskGroupId = discountChargeTaskGroupId;
    }

    public int getDayTaskGroupId() {
        return dayTaskGroupId;
    }

    public void setDayTaskGroupId(int dayTaskGroupId) {
        this.dayTaskGroupId = dayTaskGroupId;
    }

    public int getWeekTaskGroupId() {
        return weekTaskGroupId;
    }

    public void setWeekTaskGroupId(int weekTaskGroupId) {
        this.weekTaskGroupId = weekTaskGroupId;
    }

    public int getChallengeTaskGroupId() {
        return challengeTaskGroupId;
    }

    public void setChallengeTaskGroupId(int challengeTaskGroupId) {
        this.challengeTaskGroupId = challengeTaskGroupId;
    }
}
