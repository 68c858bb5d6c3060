/*
 * Holds one member's beginner-task progress as a MongoDB document: sign-in claim lists, task and
 * online-gift claim lists, accumulated online time and a set of int flags, keyed by the long id.
 * Callers build it through the six-argument constructor, then read and change it through the
 * accessors. The list getters hand out the stored lists themselves, so adding to a returned list
 * changes the record directly.
 */
package com.mimetia.h5g.beginnerTasks.dto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class NeoTaskDto {
    /**
     * Spring Data maps a property named id to the document's _id, so this value is the record's
     * lookup key.
     */
    private long id;
    private long startTime;
    /**
     * This and the other three lists start empty, so a newly constructed record holds no null list
     * until a setter replaces one.
     */
    private List<Integer> loginTooks = new ArrayList<>();
    private List<Integer> loginADTooks = new ArrayList<>();
    private int maxLoginTimes;
    private int lastDay;
    private int startDAY;
    private int taskAmount;
    private List<Integer> tooks = new ArrayList<>();
    private long online;
    private long lastOnline;
    private List<Integer> onlineTooks = new ArrayList<>();
    /**
     * These five int fields are never set by the constructor, so they start at zero on a new
     * record.
     */
    private int fireTook;
    private int firstCharge;
    private int weapon98;
    private int moonCard;
    private int oneceGift;

    private int bookLastDay; // !记录上次领取机甲通行证的日期

    /**
     * Sets only id, startDAY, startTime, maxLoginTimes, lastDay and lastOnline; taskAmount,
     * online, bookLastDay and the flag fields keep their default zero. With no no-argument
     * constructor, Spring Data has to instantiate stored records through this one.
     */
    public NeoTaskDto(long id, int startDAY, long startTime, int maxLoginTimes, int lastDay, long lastOnline){
       this.id = id;
       this.startDAY = startDAY;
       this.startTime = startTime;
       this.maxLoginTimes = maxLoginTimes;
       this.lastDay = lastDay;
       this.lastOnline = lastOnline;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the live list, not a copy, so appending to it edits this record in place.
     */
    public List<Integer> getLoginTooks() {
        return loginTooks;
    }

    /**
     * Replaces the list reference outright; passing null leaves the field null, unlike a freshly
     * constructed record.
     */
    public void setLoginTooks(List<Integer> loginTooks) {
        this.loginTooks = loginTooks;
    }

    public List<Integer> getLoginADTooks() {
        return loginADTooks;
    }

    public void setLoginADTooks(List<Integer> loginADTooks) {
        this.loginADTooks = loginADTooks;
    }

    public int getMaxLoginTimes() {
        return maxLoginTimes;
    }

    public void setMaxLoginTimes(int maxLoginTimes) {
        this.maxLoginTimes = maxLoginTimes;
    }

    public int getLastDay() {
        return lastDay;
    }

    public void setLastDay(int lastDay) {
        this.lastDay = lastDay;
    }

    public int getTaskAmount() {
        return taskAmount;
    }

    public void setTaskAmount(int taskAmount) {
        this.taskAmount = taskAmount;
    }

    public List<Integer> getTooks() {
        return tooks;
    }

    public void setTooks(List<Integer> tooks) {
        this.tooks = tooks;
    }

    public long getOnline() {
        return online;
    }

    public void setOnline(long online) {
        this.online = online;
    }

    public long getLastOnline() {
        return lastOnline;
    }

    public void setLastOnline(long lastOnline) {
        this.lastOnline = lastOnline;
    }

    public List<Integer> getOnlineTooks() {
        return onlineTooks;
    }

    public void setOnlineTooks(List<Integer> onlineTooks) {
        this.onlineTooks = onlineTooks;
    }

    public int getFireTook() {
        return fireTook;
    }

    public void setFireTook(int fireTook) {
        this.fireTook = fireTook;
    }

    public int getFirstCharge() {
        return firstCharge;
    }

    public void setFirstCharge(int firstCharge) {
        this.firstCharge = firstCharge;
    }

    public int getWeapon98() {
        return weapon98;
    }

    public void setWeapon98(int weapon98) {
        this.weapon98 = weapon98;
    }

    public int getMoonCard() {
        return moonCard;
    }

    public void setMoonCard(int moonCard) {
        this.moonCard = moonCard;
    }

    public int getOneceGift() {
        return oneceGift;
    }

    public void setOneceGift(int oneceGift) {
        this.oneceGift = oneceGift;
    }

    public int getStartDAY() {
        return startDAY;
    }

    public void setStartDAY(int startDAY) {
        this.startDAY = startDAY;
    }

    public int getBookLastDay() {
        return bookLastDay;
    }

    public void setBookLastDay(int bookLastDay) {
        this.bookLastDay = bookLastDay;
    }
}
