/*
 * Storage operations for League records. A record is found by a LeagueKey, by a global id plus
 * season id, or by the latest one for a global id; there are also a per-season count and a
 * per-season table check.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.h5g.ladder.aggr.League;
import com.mimetia.h5g.ladder.aggr.LeagueKey;

public interface ILeagueRepository {

	void save(League league);

	League findById(LeagueKey id);
	
	League findLastByGlobalId(long globalId);
	
	League findByGlobalIdAndSeasonId(long globalId, int seasonId);

	long countBySeasonId(int seasonId);

	void checkLeagueTable(int seasonId);
}
