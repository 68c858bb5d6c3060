package com.mimetia.dml.match.proc;

import java.util.HashSet;
import java.util.Set;

import com.mimetia.dml.match.aggr.BackToPoolFilter;
import com.mimetia.dml.match.aggr.FilterBackToPoolResult;
import com.mimetia.dml.match.aggr.MatchResult;
import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.dml.match.aggr.Matcher;

public class MatchedStage<ID, UID, U extends MatchUnit<UID>, R extends MatchResult<UID>, M extends Matcher<ID, UID, U, R>, F extends BackToPoolFilter<ID, UID>> {

	private final MatchProcs<ID, UID, U, R, M, F> procs;

	private final ID poolId;

	private final R matchResult;

	private final MatchUnit<UID>[] matchedUnits;

	MatchedStage(MatchProcs<ID, UID, U, R, M, F> procs, ID poolId, MatchUnit<UID>[] matchedUnits, R matchResult) {
		this.procs = procs;
		this.poolId = poolId;
		this.matchedUnits = matchedUnits;
		this.matchResult = matchResult;
	}

	public R getMatchResult() {
		return matchResult;
	}

	/**
	 * Filters the units unmatched at this time (the result may have been changed since the match)
	 * with the filter of the pool's id; without a filter all go back. The filter forgets the other
	 * units matched.
	 */
	public FilteredBackToPoolStage<ID, UID, U, R, M, F> filterBackToPool(long now) {
		F filter = procs.backToPoolFilterRepository.getEntity(poolId);
		FilterBackToPoolResult<UID> result;
		if (filter == null) {
			result = new FilterBackToPoolResult<>();
			result.getBackToPoolUnits().addAll(matchResult.getUnmatchedUnits());
		} else {
			Set<UID> unmatchedIds = new HashSet<>();
			matchResult.getUnmatchedUnits().forEach(u -> unmatchedIds.add(u.getId()));
			for (MatchUnit<UID> unit : matchedUnits) {
				if (!unmatchedIds.contains(unit.getId())) {
					filter.forget(unit.getId());
				}
			}
			result = filter.filter(matchResult.getUnmatchedUnits(), now);
		}
		return new FilteredBackToPoolStage<>(procs, poolId, matchResult, result);
	}

}
