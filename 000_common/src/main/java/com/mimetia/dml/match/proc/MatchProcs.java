package com.mimetia.dml.match.proc;

import com.mimetia.dml.match.aggr.BackToPoolFilter;
import com.mimetia.dml.match.aggr.MatchPool;
import com.mimetia.dml.match.aggr.MatchResult;
import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.dml.match.aggr.Matcher;
import com.mimetia.dml.match.repo.BackToPoolFilterRepository;
import com.mimetia.dml.match.repo.MatchPoolRepository;
import com.mimetia.dml.match.repo.MatcherRepository;

/**
 * Matching in stages: take all units of a pool, match them with the matcher of the pool's id,
 * filter the unmatched ones with the filter of that id, put those that pass back to the pool.
 */
public class MatchProcs<ID, UID, U extends MatchUnit<UID>, R extends MatchResult<UID>, M extends Matcher<ID, UID, U, R>, F extends BackToPoolFilter<ID, UID>> {

	final MatchPoolRepository<ID, UID> matchPoolRepository;

	final MatcherRepository<ID, UID, U, R, M> matcherRepository;

	final BackToPoolFilterRepository<UID, ID, F> backToPoolFilterRepository;

	public MatchProcs(MatchPoolRepository<ID, UID> matchPoolRepository, MatcherRepository<ID, UID, U, R, M> matcherRepository,
			BackToPoolFilterRepository<UID, ID, F> backToPoolFilterRepository) {
		this.matchPoolRepository = matchPoolRepository;
		this.matcherRepository = matcherRepository;
		this.backToPoolFilterRepository = backToPoolFilterRepository;
	}

	/**
	 * false when there is no such pool, it is full or already holds the unit.
	 */
	public boolean addToPool(ID poolId, U unit) {
		MatchPool<ID, UID> pool = matchPoolRepository.getEntity(poolId);
		return pool != null && pool.add(unit);
	}

	@SuppressWarnings("unchecked")
	public AllTakenFromPoolToMatchStage<ID, UID, U, R, M, F> takeAllFromPoolToMatch(ID poolId) {
		MatchPool<ID, UID> pool = matchPoolRepository.getEntity(poolId);
		return new AllTakenFromPoolToMatchStage<>(this, poolId, pool == null ? new MatchUnit[0] : pool.takeAll());
	}

	public void cancelMatch(ID poolId, UID unitId) {
		MatchPool<ID, UID> pool = matchPoolRepository.getEntity(poolId);
		if (pool != null) {
			pool.remove(unitId);
		}
		F filter = backToPoolFilterRepository.getEntity(poolId);
		if (filter != null) {
			filter.forget(unitId);
		}
	}

}
