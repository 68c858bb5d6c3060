/*
 * Implements ILeagueRepository directly over LeagueDao. Saves wrap the League in a LeagueDTO, and
 * reads turn a DTO back with toEntity; each finder returns null when the DAO finds nothing. It
 * also owns a LeagueLock keyed by LeagueKey, which execute uses to run work for a given league
 * key.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.h5g.ladder.aggr.League;
import com.mimetia.h5g.ladder.aggr.LeagueKey;
import com.mimetia.h5g.ladder.aggr.LeagueLock;
import com.mimetia.h5g.ladder.dao.LeagueDao;
import com.mimetia.h5g.ladder.dto.LeagueDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LeagueLockRepository implements ILeagueRepository {

	@Autowired
	private LeagueDao persistence;

	/**
	 * One lock object per repository instance, shared by every call to execute.
	 */
	private LeagueLock<LeagueKey> leagueLock = new LeagueLock<LeagueKey>();

	/**
	 * Hands the runnable to the LeagueLock under this key; how the lock orders the work is decided
	 * inside LeagueLock.
	 */
	public void execute(LeagueKey id, Runnable runnable) {
		leagueLock.execute(id, runnable);
	}

	@Override
	public void save(League league) {
		persistence.save(new LeagueDTO(league));
	}

	@Override
	public League findByGlobalIdAndSeasonId(long globalId, int seasonId) {
		LeagueDTO league = persistence.findByGlobalIdAndSeasonId(globalId, seasonId);
		if (league != null) {
			return league.toEntity();
		}
		return null;
	}

	@Override
	public League findById(LeagueKey id) {
		// A LeagueKey is split into its global id and season id, so this lookup behaves exactly
		// like findByGlobalIdAndSeasonId.
		return findByGlobalIdAndSeasonId(id.getGlobalId(), id.getSeasonId());
	}

	@Override
	public League findLastByGlobalId(long globalId) {
		LeagueDTO league = persistence.findLastByGlobalId(globalId);
		if (league != null) {
			return league.toEntity();
		}
		return null;
	}

	@Override
	public long countBySeasonId(int seasonId) {
		return persistence.countBySeasonId(seasonId);
	}

	/* (non-Javadoc)
	 * @see com.mimetia.h5g.ladder.aggr.repository.ILeagueRepository#checkLeagueTable(int)
	 */
	@Override
	public void checkLeagueTable(int seasonId) {
		this.persistence.checkLeagueTable(seasonId);
	}
}
