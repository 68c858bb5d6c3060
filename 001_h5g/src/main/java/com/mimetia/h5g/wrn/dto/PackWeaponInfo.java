/*
 * Plain data holder for one member's weapon pack, plus an id. It has four slots (main, secondary,
 * melee and throwing), and each slot carries a weapon code, a name and an expiry time.
 * MongoPackWeaponInfoDao fills every field from a WeaponBag and saves the object through the
 * repository, which persists these fields.
 */
package com.mimetia.h5g.wrn.dto;

public class PackWeaponInfo {
    /**
     * A boxed Long, so it stays null until set; the DAO sets it to the member id, which makes it
     * the document key.
     */
    private Long id;
    /*主武器code*/
    private String mainWeaponCode;
    /*主武器名字*/
    private String mainWeaponName;
    /* 主武器过期时间*/
    private long mainWeaponExpiryTime;
    /*****副武器*******/
    private String secondaryWeaponCode;
    /**
     * The fields below follow the same code, name and expiry pattern as the main weapon fields
     * above.
     */
    private String secondaryWeaponName;
    /**
     * Expiry times are primitive longs, so an unset slot reads as 0 rather than null; the shown
     * code does not say which time unit they use.
     */
    private long secondaryWeaponExpiryTime;
    /******* 冷武器**********/
    private String meleeWeaponCode;
    private String meleeWeaponName;
    private long meleeWeaponExpiryTime;
    /********投掷武器********/
    private String throwingWeaponCode;
    private String throwingWeaponName;
    private long throwingWeaponExpiryTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMainWeaponCode() {
        return mainWeaponCode;
    }

    public void setMainWeaponCode(String mainWeaponCode) {
        this.mainWeaponCode = mainWeaponCode;
    }

    public String getMainWeaponName() {
        return mainWeaponName;
    }

    public void setMainWeaponName(String mainWeaponName) {
        this.mainWeaponName = mainWeaponName;
    }

    /**
     * Returns the stored value as is; this class never compares it with the current time.
     */
    public long getMainWeaponExpiryTime() {
        return mainWeaponExpiryTime;
    }

    public void setMainWeaponExpiryTime(long mainWeaponExpiryTime) {
        this.mainWeaponExpiryTime = mainWeaponExpiryTime;
    }

    public String getSecondaryWeaponCode() {
        return secondaryWeaponCode;
    }

    public void setSecondaryWeaponCode(String secondaryWeaponCode) {
        this.secondaryWeaponCode = secondaryWeaponCode;
    }

    public String getSecondaryWeaponName() {
        return secondaryWeaponName;
    }

    public void setSecondaryWeaponName(String secondaryWeaponName) {
        this.secondaryWeaponName = secondaryWeaponName;
    }

    public long getSecondaryWeaponExpiryTime() {
        return secondaryWeaponExpiryTime;
    }

    public void setSecondaryWeaponExpiryTime(long secondaryWeaponExpiryTime) {
        this.secondaryWeaponExpiryTime = secondaryWeaponExpiryTime;
    }

    public String getMeleeWeaponCode() {
        return meleeWeaponCode;
    }

    public void setMeleeWeaponCode(String meleeWeaponCode) {
        this.meleeWeaponCode = meleeWeaponCode;
    }

    public String getMeleeWeaponName() {
        return meleeWeaponName;
    }

    public void setMeleeWeaponName(String meleeWeaponName) {
        this.meleeWeaponName = meleeWeaponName;
    }

    public long getMeleeWeaponExpiryTime() {
        return meleeWeaponExpiryTime;
    }

    public void setMeleeWeaponExpiryTime(long meleeWeaponExpiryTime) {
        this.meleeWeaponExpiryTime = meleeWeaponExpiryTime;
    }

    /**
     * The throwing slot, like the others, is written only through these setters, and nothing here
     * checks that the code and the name belong together.
     */
    public String getThrowingWeaponCode() {
        return throwingWeaponCode;
    }

    public void setThrowingWeaponCode(String throwingWeaponCode) {
        this.throwingWeaponCode = throwingWeaponCode;
    }

    public String getThrowingWeaponName() {
        return throwingWeaponName;
    }

    public void setThrowingWeaponName(String throwingWeaponName) {
        this.throwingWeaponName = throwingWeaponName;
    }

    public long getThrowingWeaponExpiryTime() {
        return throwingWeaponExpiryTime;
    }

    /**
     * Accepts any long, including 0 or negative values, without checking.
     */
    public void setThrowingWeaponExpiryTime(long throwingWeaponExpiryTime) {
        this.throwingWeaponExpiryTime = throwingWeaponExpiryTime;
    }
}
