package com.mimetia.dml.match.aggr;

import java.util.List;

/**
 * What a matcher made of the units: the units left unmatched, which may go back to the pool.
 */
public interface MatchResult<UID> {

	List<MatchUnit<UID>> getUnmatchedUnits();

}
