/*
 * Persistence contract for per-player shop records keyed by Long, adding to lookup, save and
 * remove an insert and several partial updates that each hand back a MysteryShop.
 */
package com.mimetia.h5g.ms.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ms.aggr.MysteryShop;

import java.util.Map;

/**
 * 泛指 某个人秘密商店
 */
public interface MysteryShopDao extends EntityCollectionPersistence<MysteryShop, Long> {


    boolean insert(MysteryShop entity);

    /**
     * Each update overload writes only the fields it takes; the Mongo implementation returns null
     * when no record has the given id.
     */
    MysteryShop update(Long id, int activityId, Map<String, String> goods, int daily, int dailyAdCount);

    MysteryShop update(Long id, int daily, int dailyAdCount);

    MysteryShop update(Long id, Map<String, String> goods);

    MysteryShop updateForAdGoods(Long id, Map<String, String> adGoods);

    MysteryShop updateForCleanAdGoods(Long id, Map<String, String> adGoods);

}
