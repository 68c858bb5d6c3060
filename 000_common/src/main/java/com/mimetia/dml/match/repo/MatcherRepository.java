/*
 * Looks up matchers by pool id; the matching stages fetch the matcher for a pool from here before
 * matching.
 */
package com.mimetia.dml.match.repo;

import com.mimetia.dml.match.aggr.MatchResult;
import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.dml.match.aggr.Matcher;
import com.mimetia.dml.repo.AggregateRootEntityRepository;

public interface MatcherRepository<ID, UID, U extends MatchUnit<UID>, R extends MatchResult<UID>, M extends Matcher<ID, UID, U, R>>
		extends AggregateRootEntityRepository<M, ID> {
}
