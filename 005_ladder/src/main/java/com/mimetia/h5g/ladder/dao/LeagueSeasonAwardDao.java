/*
 * Saves or updates a season award DTO and reads it back by global id and season.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.dto.LeagueSeasonAwardDTO;

public interface LeagueSeasonAwardDao {

	void saveOrUpdate(LeagueSeasonAwardDTO dto);
	
	LeagueSeasonAwardDTO findByGlobalId(long globalId, int seasonId);

}
