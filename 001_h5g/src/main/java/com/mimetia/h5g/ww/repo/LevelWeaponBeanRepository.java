/*
 * Keeps LevelWeaponBean objects in a concurrent in-memory map keyed by weapon level, for lookup by
 * level or as a full list.
 */
package com.mimetia.h5g.ww.repo;

import com.mimetia.h5g.ww.bean.LevelWeaponBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class LevelWeaponBeanRepository {
    private Map<Integer, LevelWeaponBean> data = new ConcurrentHashMap<>();

    public LevelWeaponBean findByLevel(int wLevel) {
        return data.get(wLevel);
    }

    public void save(LevelWeaponBean levelWeaponBean) {
        // Keyed by wLevel, so only one bean is kept per level and a later save for that level
        // replaces the earlier one.
        data.put(levelWeaponBean.getwLevel(), levelWeaponBean);
    }

    public List<LevelWeaponBean> findAll() {
        // Returns a new list, so callers can change it without touching the map; its order is not
        // defined.
        return new ArrayList<>(data.values());
    }
}
