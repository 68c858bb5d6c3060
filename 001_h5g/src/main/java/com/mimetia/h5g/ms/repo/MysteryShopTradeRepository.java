/*
 * Stores MysteryShopTrade records through MysteryShopTradeDao in insert-only fashion. Reads come
 * from PersistedEntityCollectionRepository, and insert hands the entity to the DAO and returns its
 * boolean.
 */
package com.mimetia.h5g.ms.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ms.aggr.MysteryShopTrade;
import com.mimetia.h5g.ms.dao.MysteryShopTradeDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 神秘商店 交易记录 数据持久层
 */
@Component
public class MysteryShopTradeRepository extends PersistedEntityCollectionRepository<MysteryShopTrade, Long> {

    private MysteryShopTradeDao dao;

    @Autowired
    public MysteryShopTradeRepository(MysteryShopTradeDao dao) {
        super(dao);
        this.dao = dao;
    }

    /**
     * Overriding the inherited write paths to throw means trade records can be added but not
     * replaced, removed or modified through this repository.
     */
    @Override
    public void put(MysteryShopTrade entity) {
        throw new UnsupportedOperationException("put not unsupported");
    }

    @Override
    public void removeById(Long id) {
        throw new UnsupportedOperationException("remove not unsupported");
    }

    @Override
    public void update(MysteryShopTrade entity) {
        throw new UnsupportedOperationException("update not unsupported");
    }

    /**
     * Returns the DAO's boolean unchanged; callers must check it to learn whether the trade record
     * was stored.
     */
    public boolean insert(MysteryShopTrade entity) {
        return dao.insert(entity);
    }

}
