/*
 * Last stage of matching: it only carries the match result and the filter's verdict, so a caller
 * can see which units were matched, sent back to the pool or failed to match. It keeps no link to
 * the pool or the repositories.
 */
package com.mimetia.dml.match.proc;

import com.mimetia.dml.match.aggr.BackToPoolFilter;
import com.mimetia.dml.match.aggr.FilterBackToPoolResult;
import com.mimetia.dml.match.aggr.MatchResult;
import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.dml.match.aggr.Matcher;

public class PutUnmatchedBackToPoolStage<ID, UID, U extends MatchUnit<UID>, R extends MatchResult<UID>, M extends Matcher<ID, UID, U, R>, F extends BackToPoolFilter<ID, UID>> {

	private final R matchResult;

	private final FilterBackToPoolResult<UID> filterBackToPoolResult;

	PutUnmatchedBackToPoolStage(R matchResult, FilterBackToPoolResult<UID> filterBackToPoolResult) {
		this.matchResult = matchResult;
		this.filterBackToPoolResult = filterBackToPoolResult;
	}

	public FilterBackToPoolResult<UID> getFilterBackToPoolResult() {
		return filterBackToPoolResult;
	}

	public R getMatchResult() {
		return matchResult;
	}

}
