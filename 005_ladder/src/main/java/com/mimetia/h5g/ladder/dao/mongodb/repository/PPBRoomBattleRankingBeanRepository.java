/*
 * Repository for PPB room battle ranking documents with Long ids.
 */
package com.mimetia.h5g.ladder.dao.mongodb.repository;

import com.mimetia.h5g.ladder.bean.PPBRoomBattleRankingBean;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface PPBRoomBattleRankingBeanRepository extends MongoRepository<PPBRoomBattleRankingBean, Long> {

    /**
     * Derived query on roomId that returns null when nothing matches.
     */
    public PPBRoomBattleRankingBean findByRoomId(Long roomId);

}
