/*
 * Persists league progress records: each write is stamped with the current time and upserted, and
 * reads by global id pass straight to the repository.
 */
package com.mimetia.h5g.ladder.dao.mysql;

import com.mimetia.h5g.ladder.dao.LeagueProgressDao;
import com.mimetia.h5g.ladder.dao.mysql.repository.MysqlLeagueProgressDTORepository;
import com.mimetia.h5g.ladder.dto.LeagueProgressDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MysqlLeagueProgressDao implements LeagueProgressDao {

    @Autowired
    private MysqlLeagueProgressDTORepository repository;

    @Override
    public void save(LeagueProgressDTO leagueProgress) {
        // Any caller-supplied update time is replaced by the clock value before the upsert.
        leagueProgress.setUpdateTime(System.currentTimeMillis());
        repository.saveOrUpdate(leagueProgress);
    }

    @Override
    public LeagueProgressDTO findByGlobalId(long globalId) {
        return repository.findByGlobalId(globalId);
    }
}
