/*
 * Repository for PPB battle report documents with Long ids.
 */
package com.mimetia.h5g.ladder.dao.mongodb.repository;

import com.mimetia.h5g.ladder.bean.PPBBattleReportBean;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface PPBBattleReportBeanRepository extends MongoRepository<PPBBattleReportBean, Long> {

    /**
     * Derived query on roomId that returns null when nothing matches.
     */
    public PPBBattleReportBean findByRoomId(Long roomId);

}
