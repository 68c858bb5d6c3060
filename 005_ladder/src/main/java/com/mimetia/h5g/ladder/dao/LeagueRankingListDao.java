/*
 * Keeps a ranking list per season: reads entries by king level, as one page from a start offset,
 * or for one global id, and updates king levels and the season's list.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.dto.LeagueRankingListDTO;

import java.util.List;

public interface LeagueRankingListDao {

	List<LeagueRankingListDTO> findAllByKingLv(int seasonId, int kingLv);

	void updateKingLv(int rankingInSeason, int seasonId, int kingLv, int kingLvHigherRanking);

	void updateLeagueRankingList(int seasonId, int kingLv);

	List<LeagueRankingListDTO> findByPage(int seasonId, int start, int limit);

	LeagueRankingListDTO findByGlobalId(int seasonId, long globalId);

}
