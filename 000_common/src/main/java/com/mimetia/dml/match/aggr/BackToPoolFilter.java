package com.mimetia.dml.match.aggr;

import java.util.List;

/**
 * Decides which unmatched units go back to the pool of the same id and which failed to match.
 */
public interface BackToPoolFilter<ID, UID> {

	ID getId();

	FilterBackToPoolResult<UID> filter(List<MatchUnit<UID>> unmatchedUnits, long now);

	/**
	 * The unit left matching (matched or cancelled).
	 */
	void forget(UID unitId);

}
