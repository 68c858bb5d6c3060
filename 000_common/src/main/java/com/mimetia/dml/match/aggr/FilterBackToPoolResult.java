/*
 * A filter's verdict: the units sent back to the pool and those that failed to match, in lists the
 * filter fills.
 */
package com.mimetia.dml.match.aggr;

import java.util.ArrayList;
import java.util.List;

public class FilterBackToPoolResult<UID> {

	private final List<MatchUnit<UID>> backToPoolUnits = new ArrayList<>();

	private final List<MatchUnit<UID>> matchFaildUnits = new ArrayList<>();

	public List<MatchUnit<UID>> getBackToPoolUnits() {
		return backToPoolUnits;
	}

	public List<MatchUnit<UID>> getMatchFaildUnits() {
		return matchFaildUnits;
	}

}
