/*
 * Repository for league battle reports with Long ids, whose query methods take their filter, sort
 * and limit from their names.
 */
package com.mimetia.h5g.ladder.dao.mongodb.repository;

import com.mimetia.h5g.ladder.bean.LeagueBattleReportBean;

import java.util.List;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface LeagueBattleReportBeanRepository extends MongoRepository<LeagueBattleReportBean, Long> {

    public LeagueBattleReportBean findByRoomIdAndGlobalId(long roomId, long globalId);

    /**
     * Sorts by createTime, newest first, and caps the result at four documents.
     */
    public List<LeagueBattleReportBean> findFirst4ByGlobalIdOrderByCreateTimeDesc(long globalId);

    public LeagueBattleReportBean findFirstByGlobalIdOrderByCreateTimeDesc(long globalId);

}
