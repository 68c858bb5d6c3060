/*
 * Adapts the league repository to the LeagueDao interface, converting between League entities and
 * LeagueDTO rows and turning empty results into null or zero. Both save overloads funnel into
 * saveAndUpdate, which stamps the update time before the repository upsert, so every write through
 * this class carries the current time.
 */
package com.mimetia.h5g.ladder.dao.mysql;

import com.mimetia.h5g.ladder.aggr.League;
import com.mimetia.h5g.ladder.aggr.LeagueKey;
import com.mimetia.h5g.ladder.dao.LeagueDao;
import com.mimetia.h5g.ladder.dao.mysql.repository.MysqlLeagueDTORepository;
import com.mimetia.h5g.ladder.dto.LeagueDTO;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.stereotype.Component;

@Component
public class MysqlLeagueDao implements LeagueDao {

    @Autowired
    private MysqlLeagueDTORepository repository;

    /**
     * Overwrites any update time the caller set with the current epoch milliseconds. The
     * repository call also rewrites the player's last-season record, so saving an older season
     * moves that pointer back to it.
     */
    public void saveAndUpdate(LeagueDTO league) {
        league.setUpdateTime(new Date().getTime());
        repository.saveOrUpdate(league);
    }

    @Override
    public LeagueDTO findLastByGlobalId(long globalId) {
        return repository.findLastByGlobalId(globalId);
    }

    @Override
    public LeagueDTO findByGlobalIdAndSeasonId(long globalId, int seasonId) {
        return repository.findByGlobalIdAndSeasonId(globalId, seasonId);
    }

    @Override
    public long countBySeasonId(int seasonId) {
        Long count = repository.countBySeasonId(seasonId);
        // A null from the repository is reported as zero, so callers always get a primitive count.
        if (count == null) {
            return 0;
        }
        return count;
    }

    @Override
    public void checkLeagueTable(int seasonId) {
        repository.checkLeagueTable(seasonId);
    }

    @Override
    public void save(LeagueDTO league) {
        saveAndUpdate(league);
    }

    @Override
    public League loadOne(LeagueKey id) {
        // Looks the row up in the table of the key's season; no row yields null instead of an
        // entity.
        LeagueDTO league = findByGlobalIdAndSeasonId(id.getGlobalId(), id.getSeasonId());
        if (league != null) {
            return league.toEntity();
        }
        return null;
    }

    @Override
    public void save(League entity) {
        save(new LeagueDTO(entity));
    }

    @Override
    public void remove(LeagueKey id) {

    }

    @Override
    public Integer findSocreByMemberIdAndSeasonId(long memberId, int seasonId) {
        Integer score = null;
        // The repository's single-row query throws EmptyResultDataAccessException when no row
        // matches; that case is swallowed so the method returns null.
        try {
            score = repository.findSocreByMemberIdAndSeasonId(memberId, seasonId);
        } catch (EmptyResultDataAccessException e) {
        }
        return score;
    }
}
