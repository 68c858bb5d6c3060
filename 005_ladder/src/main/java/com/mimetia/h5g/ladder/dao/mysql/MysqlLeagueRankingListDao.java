/*
 * Passes ranking-list queries and bulk updates for a season straight through to its repository,
 * without changing arguments or results; any filtering, paging or ordering is decided there.
 */
package com.mimetia.h5g.ladder.dao.mysql;

import com.mimetia.h5g.ladder.dao.LeagueRankingListDao;
import com.mimetia.h5g.ladder.dao.mysql.repository.MysqlLeagueRankingListDTORepository;
import com.mimetia.h5g.ladder.dto.LeagueRankingListDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MysqlLeagueRankingListDao implements LeagueRankingListDao {

    @Autowired
    private MysqlLeagueRankingListDTORepository repository;

    @Override
    public List<LeagueRankingListDTO> findAllByKingLv(int kingLv, int seasonId) {
        return repository.findAllByKingLv(kingLv, seasonId);
    }

    @Override
    public void updateKingLv(int kingNumber, int masterLv, int kingLv, int seasonId) {
        repository.updateKingLv(kingNumber, masterLv, kingLv, seasonId);
    }

    @Override
    public void updateLeagueRankingList(int seasonId, int limit) {
        repository.updateLeagueRankingList(seasonId, limit);
    }

    @Override
    public List<LeagueRankingListDTO> findByPage(int seasonId, int page, int size) {
        // page and size are forwarded as given, so their base (zero or one) and valid range are
        // whatever the repository query expects.
        return repository.findByPage(seasonId, page, size);
    }

    @Override
    public LeagueRankingListDTO findByGlobalId(int seasonId, long globalId) {
        // Argument order is seasonId before globalId, the reverse of the season award DAO's
        // lookup.
        return repository.findByGlobalId(seasonId, globalId);
    }

}
