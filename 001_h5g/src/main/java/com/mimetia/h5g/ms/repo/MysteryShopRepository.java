/*
 * Persists MysteryShop aggregates through MysteryShopDao and inherits reads from
 * PersistedEntityCollectionRepository. The generic put, removeById and update(entity) paths are
 * closed off. Writes go through insert and the specific update methods, each delegating straight
 * to the DAO and returning its result.
 */
package com.mimetia.h5g.ms.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ms.aggr.MysteryShop;
import com.mimetia.h5g.ms.dao.MysteryShopDao;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 神秘商店 crud 数据持久层
 */

@Component
public class MysteryShopRepository extends PersistedEntityCollectionRepository<MysteryShop, Long> {

    private MysteryShopDao dao;

    @Autowired
    public MysteryShopRepository(MysteryShopDao dao) {
        super(dao);
        this.dao = dao;
    }

    /**
     * The inherited generic write methods throw UnsupportedOperationException, so callers have to
     * use insert or the argument-specific updates below.
     */
    @Override
    public void put(MysteryShop entity) {
        throw new UnsupportedOperationException("put not unsupported");
    }

    @Override
    public void removeById(Long id) {
        throw new UnsupportedOperationException("remove not unsupported");
    }

    @Override
    public void update(MysteryShop entity) {
        throw new UnsupportedOperationException("update not unsupported");
    }

    public boolean insert(MysteryShop entity) {
        return dao.insert(entity);
    }

    /**
     * The update overloads differ only in which arguments they hand to the DAO: activity, goods
     * and both counters; the two counters alone; or goods alone. Each returns the MysteryShop the
     * DAO returns.
     */
    public MysteryShop update(Long id, int activityId, Map<String, String> goods, int daily, int dailyAdCount) {
        return dao.update(id, activityId, goods, daily, dailyAdCount);
    }

    public MysteryShop update(Long id, int daily, int dailyAdCount) {
        return dao.update(id, daily, dailyAdCount);
    }

    public MysteryShop update(Long id, Map<String, String> goods) {
        return dao.update(id, goods);
    }

    /**
     * 广告商品
     * @param id id
     * @param adGoods 商品
     * @return 神秘商店
     */
    public MysteryShop updateForAdGoods(Long id, Map<String, String> adGoods) {
        // Ad goods have their own setter and clean methods, separate from the ordinary goods
        // update.
        return dao.updateForAdGoods(id, adGoods);
    }

    /**
     * 清除广告商品记录
     * @param id id
     * @param adGoods 商品
     * @return 神秘商店
     */
    public MysteryShop updateForCleanAdGoods(Long id, Map<String, String> adGoods) {
        // Passes the map to the DAO's clean call unchanged; how the stored ad goods are cleared is
        // decided in the DAO.
        return dao.updateForCleanAdGoods(id, adGoods);
    }
}
