/*
 * Keeps each player's last-season pointer (season id and score), which the league repository
 * follows to find the season table that holds a player's latest league row.
 */
package com.mimetia.h5g.ladder.dao.mysql;

import com.mimetia.h5g.ladder.dao.LeagueSeasonLastRecordDao;
import com.mimetia.h5g.ladder.dao.mysql.repository.MysqlLeagueSeasonLastRecordDTORepository;
import com.mimetia.h5g.ladder.dto.LeagueSeasonLastRecordDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MysqlLeagueSeasonLastRecordDao implements LeagueSeasonLastRecordDao {

    @Autowired
    private MysqlLeagueSeasonLastRecordDTORepository repository;

    @Override
    public LeagueSeasonLastRecordDTO findByGlobalId(long globalId) {
        return repository.findByGlobalId(globalId);
    }

    @Override
    public void saveOrUpdate(LeagueSeasonLastRecordDTO leagueSeasonLastRecord) {
        // A null record is ignored silently instead of throwing, so callers may pass the result of
        // a lookup that found nothing.
        if (leagueSeasonLastRecord != null) {
            leagueSeasonLastRecord.setUpdateTime(System.currentTimeMillis());
            repository.saveOrUpdate(leagueSeasonLastRecord);
        }
    }
}
