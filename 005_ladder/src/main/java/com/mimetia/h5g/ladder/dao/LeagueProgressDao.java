/*
 * Saves a league progress DTO and reads it back by global id.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.dto.LeagueProgressDTO;

/**
 * 联盟赛季s
 */
public interface LeagueProgressDao  {
	
	void save(LeagueProgressDTO dto);
	
	LeagueProgressDTO findByGlobalId(long id);
}
