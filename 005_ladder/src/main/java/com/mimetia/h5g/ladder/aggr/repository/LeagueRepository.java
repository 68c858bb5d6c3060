/*
 * Spring-managed persisted collection of League entities keyed by LeagueKey. Its storage is the
 * injected LeagueDao.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ladder.aggr.League;
import com.mimetia.h5g.ladder.aggr.LeagueKey;
import com.mimetia.h5g.ladder.dao.LeagueDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 征程仓库
 */
@Component
public class LeagueRepository extends PersistedEntityCollectionRepository<League, LeagueKey> {

	/**
	 * Passes the injected LeagueDao to the persisted collection base class.
	 */
	@Autowired
	public LeagueRepository(LeagueDao persistence) {
		super(persistence);
	}


}
