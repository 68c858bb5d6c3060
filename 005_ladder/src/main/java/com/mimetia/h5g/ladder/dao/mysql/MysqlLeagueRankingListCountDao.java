/*
 * Stores and reads the per-season player count kept for ranking lists, delegating storage to its
 * repository.
 */
package com.mimetia.h5g.ladder.dao.mysql;

import com.mimetia.h5g.ladder.dao.LeagueRankingListCountDao;
import com.mimetia.h5g.ladder.dao.mysql.repository.MysqlLeagueRankingListCountDTORepository;
import com.mimetia.h5g.ladder.dto.LeagueRankingListCountDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MysqlLeagueRankingListCountDao implements LeagueRankingListCountDao {

    @Autowired
    private MysqlLeagueRankingListCountDTORepository repository;

    @Override
    public void save(LeagueRankingListCountDTO dto) {
        repository.saveOrUpdate(dto);
    }

    @Override
    public long getPlayerCount(int seasonId) {
        // A season with no stored count row reports 0 players rather than null, so an unknown
        // seasonId such as 7 returns 0.
        LeagueRankingListCountDTO dto = repository.findBySeasonId(seasonId);
        if (dto != null) {
            return dto.getPlayerCount();
        }
        return 0;
    }
}
