/*
 * Persists season award records per player and season, stamping each write with the current time
 * before the repository upsert.
 */
package com.mimetia.h5g.ladder.dao.mysql;

import com.mimetia.h5g.ladder.dao.LeagueSeasonAwardDao;
import com.mimetia.h5g.ladder.dao.mysql.repository.MysqlLeagueSeasonAwardDTORepository;
import com.mimetia.h5g.ladder.dto.LeagueSeasonAwardDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MysqlLeagueSeasonAwardDao implements LeagueSeasonAwardDao {

    @Autowired
    private MysqlLeagueSeasonAwardDTORepository repository;

    @Override
    public void saveOrUpdate(LeagueSeasonAwardDTO leagueSeasonAward) {
        leagueSeasonAward.setUpdateTime(System.currentTimeMillis());
        repository.saveOrUpdate(leagueSeasonAward);
    }

    @Override
    public LeagueSeasonAwardDTO findByGlobalId(long globalId, int seasonId) {
        // The lookup is keyed by global id and season together, with globalId first, the reverse
        // of the ranking-list DAO.
        return repository.findByGlobalId(globalId, seasonId);
    }
}
