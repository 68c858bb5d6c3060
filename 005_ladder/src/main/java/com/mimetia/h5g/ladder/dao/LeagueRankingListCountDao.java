/*
 * Saves ranking-list counts and reads the player count for a given integer type.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.dto.LeagueRankingListCountDTO;

public interface LeagueRankingListCountDao {

	void save(LeagueRankingListCountDTO leagueRankingListCountDO);
	
	
	long getPlayerCount(int type);
}
