/*
 * Persists League aggregates through the framework contract keyed by LeagueKey. It also saves
 * LeagueDTOs and looks them up by global id and season, counts leagues per season, checks a
 * season's table, and reads a member's season score.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;
import com.mimetia.h5g.ladder.aggr.League;
import com.mimetia.h5g.ladder.aggr.LeagueKey;
import com.mimetia.h5g.ladder.dto.LeagueDTO;

/**
 * 联盟
 */
public interface LeagueDao  extends EntityCollectionPersistence<League, LeagueKey>{
	
	void save(LeagueDTO leagueDTO);
	
	LeagueDTO findLastByGlobalId(long globalId);
	
	LeagueDTO findByGlobalIdAndSeasonId(long globalId,int seasonId);
	
	long countBySeasonId(int seasonId);
	
	void checkLeagueTable(int seasonId);
	
	Integer findSocreByMemberIdAndSeasonId(long memberId, int seasonId);
}
