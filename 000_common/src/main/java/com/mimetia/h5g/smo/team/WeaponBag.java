/*
 * Holds data for four weapon slots (main, secondary, melee and throwing) as flat, mutable bean
 * properties with no behaviour of its own. Each slot repeats the same nine properties in the same
 * order and with the same types. Code that fills or reads a bag therefore handles each slot prefix
 * separately, since there is no per-slot object to loop over. Nothing here validates or links
 * fields, so any rule between them is kept by the code that fills the bag.
 */
package com.mimetia.h5g.smo.team;

import java.util.Map;

/**
 * A new bag has every String and Map field null, every int and long zero, and every double 0.0.
 * Zero is a legal int value, so a caller that needs to spot an unfilled slot has to test a String
 * field, such as the code, for null.
 */
public class WeaponBag {
    /**
     * Main slot group. The secondary, melee and throwing groups below repeat this layout: code,
     * name, level, upgrade level, skin, skin id, buffer map, abrasion, expiry time.
     */
    private String mainWeaponCode;
    private String mainWeaponName;
    /**
     * Level and upgrade level are separate ints, with no bound or ordering kept between them.
     */
    private int mainWeaponLevel;
    private int mainWeaponUpgradeLevel;
    /**
     * Skin and skin id are two independent Strings; setting one does not change the other.
     */
    private String mainWeaponSkin;
    private String mainWeaponSkinId;
    /**
     * Stored by reference: the setter keeps the caller's map and the getter returns that same
     * object, so changes made through either side show up in the bag. Values are typed Object, so
     * readers must cast and can hit a ClassCastException on an unexpected type.
     */
    private Map<String, Object> mainWeaponBufferMap;
    /**
     * Abrasion is a double with no range enforced, and it is 0.0 until set.
     */
    private double mainWeaponAbrasion;
    /**
     * The expiry value is kept as given; the bag never compares it with a clock or clears the slot
     * when it passes.
     */
    private long mainWeaponExpiryTime;
    /**
     * Secondary slot group, with the same nine fields and types as the main group.
     */
    private String secondaryWeaponCode;
    private String secondaryWeaponName;
    private int secondaryWeaponLevel;
    private int secondaryWeaponUpgradeLevel;
    private String secondaryWeaponSkin;
    private String secondaryWeaponSkinId;
    /**
     * Held by reference like the main map, so sharing one map between slots would tie their
     * contents together.
     */
    private Map<String, Object> secondaryWeaponBufferMap;
    private double secondaryWeaponAbrasion;
    private long secondaryWeaponExpiryTime;
    /**
     * Melee slot group, with the same layout as the main group.
     */
    private String meleeWeaponCode;
    private String meleeWeaponName;
    private int meleeWeaponLevel;
    private int meleeWeaponUpgradeLevel;
    private String meleeWeaponSkin;
    private String meleeWeaponSkinId;
    private Map<String, Object> meleeWeaponBufferMap;
    private double meleeWeaponAbrasion;
    private long meleeWeaponExpiryTime;
    /**
     * Throwing slot group, the last of the four, with the same layout as the main group.
     */
    private String throwingWeaponCode;
    private String throwingWeaponName;
    private int throwingWeaponLevel;
    private int throwingWeaponUpgradeLevel;
    private String throwingWeaponSkin;
    private String throwingWeaponSkinId;
    private Map<String, Object> throwingWeaponBufferMap;
    private double throwingWeaponAbrasion;
    private long throwingWeaponExpiryTime;

    /**
     * Accessors follow JavaBeans naming, one get and set pair per field in field order. Every
     * setter overwrites without checks and accepts null for String and Map values.
     */
    public String getMainWeaponCode() { return mainWeaponCode; }
    public void setMainWeaponCode(String mainWeaponCode) { this.mainWeaponCode = mainWeaponCode; }
    public String getMainWeaponName() { return mainWeaponName; }
    public void setMainWeaponName(String mainWeaponName) { this.mainWeaponName = mainWeaponName; }
    public int getMainWeaponLevel() { return mainWeaponLevel; }
    public void setMainWeaponLevel(int mainWeaponLevel) { this.mainWeaponLevel = mainWeaponLevel; }
    public int getMainWeaponUpgradeLevel() { return mainWeaponUpgradeLevel; }
    public void setMainWeaponUpgradeLevel(int mainWeaponUpgradeLevel) { this.mainWeaponUpgradeLevel = mainWeaponUpgradeLevel; }
    public String getMainWeaponSkin() { return mainWeaponSkin; }
    public void setMainWeaponSkin(String mainWeaponSkin) { this.mainWeaponSkin = mainWeaponSkin; }
    public String getMainWeaponSkinId() { return mainWeaponSkinId; }
    public void setMainWeaponSkinId(String mainWeaponSkinId) { this.mainWeaponSkinId = mainWeaponSkinId; }
    /**
     * Returns the live map, not a copy, so a caller's put or remove changes this bag.
     */
    public Map<String, Object> getMainWeaponBufferMap() { return mainWeaponBufferMap; }
    public void setMainWeaponBufferMap(Map<String, Object> mainWeaponBufferMap) { this.mainWeaponBufferMap = mainWeaponBufferMap; }
    public double getMainWeaponAbrasion() { return mainWeaponAbrasion; }
    public void setMainWeaponAbrasion(double mainWeaponAbrasion) { this.mainWeaponAbrasion = mainWeaponAbrasion; }
    public long getMainWeaponExpiryTime() { return mainWeaponExpiryTime; }
    public void setMainWeaponExpiryTime(long mainWeaponExpiryTime) { this.mainWeaponExpiryTime = mainWeaponExpiryTime; }
    /**
     * Secondary slot accessors, mirroring the main ones.
     */
    public String getSecondaryWeaponCode() { return secondaryWeaponCode; }
    public void setSecondaryWeaponCode(String secondaryWeaponCode) { this.secondaryWeaponCode = secondaryWeaponCode; }
    public String getSecondaryWeaponName() { return secondaryWeaponName; }
    public void setSecondaryWeaponName(String secondaryWeaponName) { this.secondaryWeaponName = secondaryWeaponName; }
    public int getSecondaryWeaponLevel() { return secondaryWeaponLevel; }
    public void setSecondaryWeaponLevel(int secondaryWeaponLevel) { this.secondaryWeaponLevel = secondaryWeaponLevel; }
    public int getSecondaryWeaponUpgradeLevel() { return secondaryWeaponUpgradeLevel; }
    public void setSecondaryWeaponUpgradeLevel(int secondaryWeaponUpgradeLevel) { this.secondaryWeaponUpgradeLevel = secondaryWeaponUpgradeLevel; }
    public String getSecondaryWeaponSkin() { return secondaryWeaponSkin; }
    public void setSecondaryWeaponSkin(String secondaryWeaponSkin) { this.secondaryWeaponSkin = secondaryWeaponSkin; }
    public String getSecondaryWeaponSkinId() { return secondaryWeaponSkinId; }
    public void setSecondaryWeaponSkinId(String secondaryWeaponSkinId) { this.secondaryWeaponSkinId = secondaryWeaponSkinId; }
    /**
     * Same live-map return as the main slot.
     */
    public Map<String, Object> getSecondaryWeaponBufferMap() { return secondaryWeaponBufferMap; }
    public void setSecondaryWeaponBufferMap(Map<String, Object> secondaryWeaponBufferMap) { this.secondaryWeaponBufferMap = secondaryWeaponBufferMap; }
    public double getSecondaryWeaponAbrasion() { return secondaryWeaponAbrasion; }
    public void setSecondaryWeaponAbrasion(double secondaryWeaponAbrasion) { this.secondaryWeaponAbrasion = secondaryWeaponAbrasion; }
    public long getSecondaryWeaponExpiryTime() { return secondaryWeaponExpiryTime; }
    public void setSecondaryWeaponExpiryTime(long secondaryWeaponExpiryTime) { this.secondaryWeaponExpiryTime = secondaryWeaponExpiryTime; }
    /**
     * Melee slot accessors.
     */
    public String getMeleeWeaponCode() { return meleeWeaponCode; }
    public void setMeleeWeaponCode(String meleeWeaponCode) { this.meleeWeaponCode = meleeWeaponCode; }
    public String getMeleeWeaponName() { return meleeWeaponName; }
    public void setMeleeWeaponName(String meleeWeaponName) { this.meleeWeaponName = meleeWeaponName; }
    public int getMeleeWeaponLevel() { return meleeWeaponLevel; }
    public void setMeleeWeaponLevel(int meleeWeaponLevel) { this.meleeWeaponLevel = meleeWeaponLevel; }
    public int getMeleeWeaponUpgradeLevel() { return meleeWeaponUpgradeLevel; }
    public void setMeleeWeaponUpgradeLevel(int meleeWeaponUpgradeLevel) { this.meleeWeaponUpgradeLevel = meleeWeaponUpgradeLevel; }
    public String getMeleeWeaponSkin() { return meleeWeaponSkin; }
    public void setMeleeWeaponSkin(String meleeWeaponSkin) { this.meleeWeaponSkin = meleeWeaponSkin; }
    public String getMeleeWeaponSkinId() { return meleeWeaponSkinId; }
    public void setMeleeWeaponSkinId(String meleeWeaponSkinId) { this.meleeWeaponSkinId = meleeWeaponSkinId; }
    public Map<String, Object> getMeleeWeaponBufferMap() { return meleeWeaponBufferMap; }
    public void setMeleeWeaponBufferMap(Map<String, Object> meleeWeaponBufferMap) { this.meleeWeaponBufferMap = meleeWeaponBufferMap; }
    public double getMeleeWeaponAbrasion() { return meleeWeaponAbrasion; }
    public void setMeleeWeaponAbrasion(double meleeWeaponAbrasion) { this.meleeWeaponAbrasion = meleeWeaponAbrasion; }
    public long getMeleeWeaponExpiryTime() { return meleeWeaponExpiryTime; }
    public void setMeleeWeaponExpiryTime(long meleeWeaponExpiryTime) { this.meleeWeaponExpiryTime = meleeWeaponExpiryTime; }
    /**
     * Throwing slot accessors, the last group of the class.
     */
    public String getThrowingWeaponCode() { return throwingWeaponCode; }
    public void setThrowingWeaponCode(String throwingWeaponCode) { this.throwingWeaponCode = throwingWeaponCode; }
    public String getThrowingWeaponName() { return throwingWeaponName; }
    public void setThrowingWeaponName(String throwingWeaponName) { this.throwingWeaponName = throwingWeaponName; }
    public int getThrowingWeaponLevel() { return throwingWeaponLevel; }
    public void setThrowingWeaponLevel(int throwingWeaponLevel) { this.throwingWeaponLevel = throwingWeaponLevel; }
    public int getThrowingWeaponUpgradeLevel() { return throwingWeaponUpgradeLevel; }
    public void setThrowingWeaponUpgradeLevel(int throwingWeaponUpgradeLevel) { this.throwingWeaponUpgradeLevel = throwingWeaponUpgradeLevel; }
    public String getThrowingWeaponSkin() { return throwingWeaponSkin; }
    public void setThrowingWeaponSkin(String throwingWeaponSkin) { this.throwingWeaponSkin = throwingWeaponSkin; }
    public String getThrowingWeaponSkinId() { return throwingWeaponSkinId; }
    public void setThrowingWeaponSkinId(String throwingWeaponSkinId) { this.throwingWeaponSkinId = throwingWeaponSkinId; }
    public Map<String, Object> getThrowingWeaponBufferMap() { return throwingWeaponBufferMap; }
    public void setThrowingWeaponBufferMap(Map<String, Object> throwingWeaponBufferMap) { this.throwingWeaponBufferMap = throwingWeaponBufferMap; }
    public double getThrowingWeaponAbrasion() { return throwingWeaponAbrasion; }
    public void setThrowingWeaponAbrasion(double throwingWeaponAbrasion) { this.throwingWeaponAbrasion = throwingWeaponAbrasion; }
    public long getThrowingWeaponExpiryTime() { return throwingWeaponExpiryTime; }
    public void setThrowingWeaponExpiryTime(long throwingWeaponExpiryTime) { this.throwingWeaponExpiryTime = throwingWeaponExpiryTime; }
}
