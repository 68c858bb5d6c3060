package com.mimetia.dml.match.aggr;

import java.util.ArrayList;
import java.util.List;

/**
 * Units matched into pairs of sides (left is blue, right is red), and the units left over.
 */
public class PairMatchResult<UID> implements MatchResult<UID> {

	private final List<MatchUnit<UID>> unmatchedUnits = new ArrayList<>();

	private final List<Pair<List<MatchUnit<UID>>>> matchedPairs = new ArrayList<>();

	@Override
	public List<MatchUnit<UID>> getUnmatchedUnits() {
		return unmatchedUnits;
	}

	public List<Pair<List<MatchUnit<UID>>>> getMatchedPairs() {
		return matchedPairs;
	}

}
