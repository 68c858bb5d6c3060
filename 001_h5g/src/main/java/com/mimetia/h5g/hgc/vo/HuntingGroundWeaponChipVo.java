/*
 * Mutable data holder for one weapon chip: identity and display fields, level and experience
 * counters, property lists and a list of integer ids. It has only getters and setters, so no field
 * is checked or kept in step with another. Callers that change level or experience must also set
 * the matching caps themselves.
 */
package com.mimetia.h5g.hgc.vo;

import java.util.ArrayList;
import java.util.List;

public class HuntingGroundWeaponChipVo {
    private String id;
    private String name;
    private String weaponName;
    private String weaponStorageId;
    /**
     * 芯片图标名称
     */
    private String chipModName;
    /**
     * 芯片mod
     */
    private List<HuntingGroundChipModVo> chipMods = new ArrayList<>();

    private String res;

    /**
     * 芯片类型
     */
    private int chipType;

    /**
     * 激活效果
     */
    private int xlv;

    /**
     * Set independently of maxLv; nothing in this class keeps lv at or below maxLv.
     */
    private int lv;

    /**
     * Not compared with maxExp anywhere here, so a setter call can leave exp above the cap.
     */
    private int exp;

    // 当前等级的经验上限
    private int maxExp;
    
    private int maxGP;

    private int maxLv;

    /**
     * Defaults to false until setSetup is called.
     */
    private boolean setup;

    /**
     * Defaults to 0 until setDecomposeExp is called.
     */
    private int decomposeExp;

    // 固定不变的属性
    private List<HuntingGroundWeaponChipPropertyVo> baseProperties = new ArrayList<>();

    // 可以随机改变的属性
    private List<HuntingGroundWeaponChipPropertyVo> randomProperties = new ArrayList<>();

    /**
     * Defaults to 0; the unit is whatever the caller stores.
     */
    private long createTime;

    /**
     * Starts as an empty list, so getWids returns a non-null list unless setWids was given null.
     */
    private List<Integer> wids = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeaponName() {
        return weaponName;
    }

    public void setWeaponName(String weaponName) {
		this.weaponName = weaponName;
	}
    
	public String getWeaponStorageId() {
		return weaponStorageId;
	}
	public void setWeaponStorageId(String weaponStorageId) {
		this.weaponStorageId = weaponStorageId;
	}
	
	public String getChipModName() {
		return chipModName;
	}
	public void setChipModName(String chipModName) {
		this.chipModName = chipModName;
	}

	/**
	 * Returns the held list itself, not a copy, so adding to the result changes this chip.
	 */
	public List<HuntingGroundChipModVo> getChipMods() {
		return chipMods;
	}

	/**
	 * Keeps the caller's list as is: later changes by the caller show through here, and null
	 * replaces the empty default with null.
	 */
	public void setChipMods(List<HuntingGroundChipModVo> chipMods) {
		this.chipMods = chipMods;
	}

	public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public int getChipType() {
        return chipType;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    public int getXlv() {
        return xlv;
    }

    public void setXlv(int xlv) {
        this.xlv = xlv;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public void setMaxExp(int maxExp) {
        this.maxExp = maxExp;
    }

    public int getMaxGP() {
		return maxGP;
	}

	public void setMaxGP(int maxGP) {
		this.maxGP = maxGP;
	}

	public int getMaxLv() {
        return maxLv;
    }

    public void setMaxLv(int maxLv) {
        this.maxLv = maxLv;
    }

    public boolean isSetup() {
        return setup;
    }

    public void setSetup(boolean setup) {
        this.setup = setup;
    }

    public int getDecomposeExp() {
        return decomposeExp;
    }

    public void setDecomposeExp(int decomposeExp) {
        this.decomposeExp = decomposeExp;
    }

    /**
     * Returns the held list itself, so changes to it change this chip.
     */
    public List<HuntingGroundWeaponChipPropertyVo> getBaseProperties() {
        return baseProperties;
    }

    /**
     * Stores the given list without copying; null removes the empty default.
     */
    public void setBaseProperties(List<HuntingGroundWeaponChipPropertyVo> baseProperties) {
        this.baseProperties = baseProperties;
    }

    /**
     * Returns the held list itself, so callers can reorder or edit the random properties in place.
     */
    public List<HuntingGroundWeaponChipPropertyVo> getRandomProperties() {
        return randomProperties;
    }

    public void setRandomProperties(List<HuntingGroundWeaponChipPropertyVo> randomProperties) {
        this.randomProperties = randomProperties;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    
	/**
	 * Returns the held list, not a copy.
	 */
	public List<Integer> getWids() {
		return wids;
	}

	/**
	 * Stores the given list without copying; null here makes getWids return null.
	 */
	public void setWids(List<Integer> wids) {
		this.wids = wids;
	}
}
