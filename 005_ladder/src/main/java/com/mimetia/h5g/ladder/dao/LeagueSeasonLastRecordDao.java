/*
 * Reads the last-season record for a global id, and saves or updates it in one call.
 */
package com.mimetia.h5g.ladder.dao;

import com.mimetia.h5g.ladder.dto.LeagueSeasonLastRecordDTO;

public interface LeagueSeasonLastRecordDao {

	LeagueSeasonLastRecordDTO findByGlobalId(long playerId);

	void saveOrUpdate(LeagueSeasonLastRecordDTO lastRecordDO);

}
