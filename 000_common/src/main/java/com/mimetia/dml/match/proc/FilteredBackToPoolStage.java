/*
 * The stage after filtering: it holds the match result and the filter's verdict.
 * putUnmatchedBackToPool puts the units that passed into the pool of the same id, then moves on to
 * the last stage, which only exposes both results.
 */
package com.mimetia.dml.match.proc;

import com.mimetia.dml.match.aggr.BackToPoolFilter;
import com.mimetia.dml.match.aggr.FilterBackToPoolResult;
import com.mimetia.dml.match.aggr.MatchPool;
import com.mimetia.dml.match.aggr.MatchResult;
import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.dml.match.aggr.Matcher;

public class FilteredBackToPoolStage<ID, UID, U extends MatchUnit<UID>, R extends MatchResult<UID>, M extends Matcher<ID, UID, U, R>, F extends BackToPoolFilter<ID, UID>> {

	private final MatchProcs<ID, UID, U, R, M, F> procs;

	private final ID poolId;

	private final R matchResult;

	private final FilterBackToPoolResult<UID> filterBackToPoolResult;

	FilteredBackToPoolStage(MatchProcs<ID, UID, U, R, M, F> procs, ID poolId, R matchResult, FilterBackToPoolResult<UID> filterBackToPoolResult) {
		this.procs = procs;
		this.poolId = poolId;
		this.matchResult = matchResult;
		this.filterBackToPoolResult = filterBackToPoolResult;
	}

	/**
	 * Adds the units that passed the filter back to the pool.
	 */
	public PutUnmatchedBackToPoolStage<ID, UID, U, R, M, F> putUnmatchedBackToPool() {
		MatchPool<ID, UID> pool = procs.matchPoolRepository.getEntity(poolId);
		// With no pool under that id the units leave matching but are still listed in the result.
		if (pool != null) {
			for (MatchUnit<UID> unit : filterBackToPoolResult.getBackToPoolUnits()) {
				// The return of add is not checked: a unit refused because the pool filled up
				// meanwhile or already holds its id stays out of the pool.
				pool.add(unit);
			}
		}
		return new PutUnmatchedBackToPoolStage<>(matchResult, filterBackToPoolResult);
	}

}
