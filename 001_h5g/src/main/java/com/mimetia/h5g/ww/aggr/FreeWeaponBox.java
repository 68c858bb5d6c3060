/*
 * Per-member store of free weapon levels waiting to be placed into empty slots. Levels are taken
 * from the front of the list. When the list becomes empty, the time is recorded, and
 * isFreeWeaponBoxReady reports ready only once the list is empty and a one-minute cooldown has
 * passed since then.
 */
package com.mimetia.h5g.ww.aggr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 免费武器仓库，保存待放入的免费武器等级
 */
public class FreeWeaponBox {
    /*** 被产生免费武器机会的用户 */
    private Long memberId;
    /** 免费武器清单 */
    private List<Integer> freeWeaponLevels;
    /** 免费武器清单被清空的时间 */
    private long freeWeaponListEmptyTime;
    private boolean isFreeWeaponSend = false;
    /** 免费武器的冷却时间单位（毫秒）一分钟 */
    private static final int FREE_WEAPON_CD = 60000;

    public FreeWeaponBox(Long memberId) {
        this.memberId = memberId;
        freeWeaponLevels = new ArrayList<>();
    }

    public boolean isFreeWeaponBoxReady() {

        long currentTime = System.currentTimeMillis();
        // The empty time starts at 0, so a new box reports ready at once.
        return freeWeaponLevels.isEmpty() && currentTime - freeWeaponListEmptyTime >= FREE_WEAPON_CD;
    }

    /**
     * putFreeWeapons and tryRemoveOne remove elements from the list stored here, so it must
     * support removal.
     */
    public void setFreeWeaponLevels(List<Integer> freeWeaponLevels) {
        this.freeWeaponLevels = freeWeaponLevels;
    }

    /** 预先计算免费武器的放置位置，不改动传入的清单 */
    public Map<Integer, Integer> prePutFreeWeapons(List<Integer> emptySlots, List<Integer> freeWeaponLevels) {
        // Works on a copy, so both the stored list and the passed list stay unchanged and the
        // empty time is not touched.
        return putFreeWeapon(emptySlots, new ArrayList<>(freeWeaponLevels));
    }

    /** 放几个免费武器进去 */
    public Map<Integer, Integer> putFreeWeapons(List<Integer> emptySlots) {
        Map<Integer, Integer> ret = putFreeWeapon(emptySlots, freeWeaponLevels);
        if (freeWeaponLevels.isEmpty()) {
            this.freeWeaponListEmptyTime = System.currentTimeMillis();
        }
        return ret;
    }

    /**
     * Pairs slots with levels in order until either runs out, removing each placed level from the
     * list. Example: slots [4, 7] and levels [3, 3, 5] give {4=3, 7=3} and leave [5].
     */
    private Map<Integer, Integer> putFreeWeapon(List<Integer> emptySlots, List<Integer> freeWeaponLevels) {
        Map<Integer, Integer> ret = new HashMap<>(); // id-level
        Iterator<Integer> it = freeWeaponLevels.iterator();
        for (int i = 0; i < emptySlots.size() && it.hasNext(); ++i) {
            Integer level = it.next();
            ret.put(emptySlots.get(i), level);
            it.remove();
        }
        return ret;
    }

    /** 移除一个免费武器 */
    public int tryRemoveOne() {
        // Returns 0 when the box is empty.
        int level = 0;
        if (freeWeaponLevels.size() > 0) {
            level = freeWeaponLevels.remove(0);
            // Emptying the box here also clears the sent flag, which putFreeWeapons does not do.
            if (freeWeaponLevels.isEmpty()) {
                this.freeWeaponListEmptyTime = System.currentTimeMillis();
                isFreeWeaponSend = false;
            }
        }
        return level;
    }

    public List<Integer> getFreeWeaponLevels() {
        return freeWeaponLevels;
    }

    public long getFreeWeaponListEmptyTime() {
        return freeWeaponListEmptyTime;
    }

    public void setFreeWeaponListEmptyTime(long freeWeaponListEmptyTime) {
        this.freeWeaponListEmptyTime = freeWeaponListEmptyTime;
    }

    public boolean isFreeWeaponSend() {
        return isFreeWeaponSend;
    }

    public void setFreeWeaponSend(boolean freeWeaponSend) {
        isFreeWeaponSend = freeWeaponSend;
    }

    public Long getMemberId() {
        return memberId;
    }
}
