/*
 * Persistence contract for shop trade records keyed by Long, adding one boolean-returning insert.
 */
package com.mimetia.h5g.ms.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ms.aggr.MysteryShopTrade;

public interface MysteryShopTradeDao extends EntityCollectionPersistence<MysteryShopTrade, Long> {


    boolean insert(MysteryShopTrade entity);


}
