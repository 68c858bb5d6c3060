/*
 * Delegates league battle report storage to a repository whose derived method names set the
 * filters, sort and limits. A report is found by room and globalId together, or by globalId alone,
 * where the newest createTime comes first.
 */
package com.mimetia.h5g.ladder.dao.mongodb;

import com.mimetia.h5g.ladder.bean.LeagueBattleReportBean;
import com.mimetia.h5g.ladder.dao.LeagueBattleReportBeanDao;
import com.mimetia.h5g.ladder.dao.mongodb.repository.LeagueBattleReportBeanRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongoLeagueBattleReportBeanDao implements LeagueBattleReportBeanDao {

    @Autowired
    private LeagueBattleReportBeanRepository repository;

    @Override
    public void save(LeagueBattleReportBean leagueBattleReportBean) {
        repository.save(leagueBattleReportBean);
    }

    @Override
    public LeagueBattleReportBean findByRoomIdAndGlobalId(long roomId, long globalId) {
        // Returns null when no report matches both ids.
        return repository.findByRoomIdAndGlobalId(roomId, globalId);
    }

    @Override
    public List<LeagueBattleReportBean> findFirst4ByGlobalId(long globalId) {
        // Returns up to four reports with the newest createTime first. With fewer stored, the list
        // is shorter, and it is empty when there are none.
        return repository.findFirst4ByGlobalIdOrderByCreateTimeDesc(globalId);
    }

    @Override
    public LeagueBattleReportBean findLastByGlobalId(long globalId) {
        // Returns the single newest report by createTime, or null when the globalId has none.
        return repository.findFirstByGlobalIdOrderByCreateTimeDesc(globalId);
    }

}
