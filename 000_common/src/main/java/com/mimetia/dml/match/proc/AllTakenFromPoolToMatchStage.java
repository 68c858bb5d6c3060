/*
 * The stage after all units were taken out of a pool: it holds those units and the pool id. match
 * runs the matcher stored under that id and hands the units and the result on to MatchedStage. The
 * units are no longer in the pool, so unmatched ones return only through the later stages.
 */
package com.mimetia.dml.match.proc;

import com.mimetia.dml.match.aggr.BackToPoolFilter;
import com.mimetia.dml.match.aggr.MatchResult;
import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.dml.match.aggr.Matcher;

public class AllTakenFromPoolToMatchStage<ID, UID, U extends MatchUnit<UID>, R extends MatchResult<UID>, M extends Matcher<ID, UID, U, R>, F extends BackToPoolFilter<ID, UID>> {

	private final MatchProcs<ID, UID, U, R, M, F> procs;

	private final ID poolId;

	private final MatchUnit<UID>[] unitsToMatch;

	AllTakenFromPoolToMatchStage(MatchProcs<ID, UID, U, R, M, F> procs, ID poolId, MatchUnit<UID>[] unitsToMatch) {
		this.procs = procs;
		this.poolId = poolId;
		this.unitsToMatch = unitsToMatch;
	}

	public MatchUnit<UID>[] getUnitsToMatch() {
		return unitsToMatch;
	}

	/**
	 * Matches the units with the matcher of the pool's id.
	 */
	public MatchedStage<ID, UID, U, R, M, F> match() {
		M matcher = procs.matcherRepository.getEntity(poolId);
		return new MatchedStage<>(procs, poolId, unitsToMatch, matcher.match(unitsToMatch));
	}

}
