/*
 * Strengthening rules keyed by target level. One map gives the currency cost of reaching that
 * level, and the other gives the chip slot id unlocked there. Both maps start empty, and the
 * getters expose the live maps.
 */
package com.mimetia.h5g.hws.aggr;

import java.util.HashMap;
import java.util.Map;

/**
 * 武器强化表
 */
public class WeaponStrengthenRule {

    /** 从0级强化到N级消耗货币
     * key 到达等级
     * value 消耗物品
     */
    private Map<Integer, Integer> levelProps;

    /**
     * 强化解锁芯片槽
     * key 到达等级
     * value 解锁槽id
     */
    private Map<Integer, Integer> levelUnlockChips;

    public WeaponStrengthenRule() {
        this.levelProps = new HashMap<Integer, Integer>();
        this.levelUnlockChips = new HashMap<Integer, Integer>();
    }

    /**
     * The stored Integer is unboxed, so a level with no entry throws NullPointerException; the
     * chip finder below does the same.
     */
    public int findPropForLevel(int toLevel){return this.levelProps.get(toLevel);}

    public int findUnlockChipsForLevel(int toLevel){return this.levelUnlockChips.get(toLevel);}

    public Map<Integer, Integer> getLevelProps() {
        return levelProps;
    }

    public void setLevelProps(Map<Integer, Integer> levelProps) {
        this.levelProps = levelProps;
    }

    public Map<Integer, Integer> getLevelUnlockChips() {
        return levelUnlockChips;
    }

    public void setLevelUnlockChips(Map<Integer, Integer> levelUnlockChips) {
        this.levelUnlockChips = levelUnlockChips;
    }
}
