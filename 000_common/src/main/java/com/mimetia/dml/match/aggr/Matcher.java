package com.mimetia.dml.match.aggr;

/**
 * Matches the units taken from the pool of the same id.
 */
public interface Matcher<ID, UID, U extends MatchUnit<UID>, R extends MatchResult<UID>> {

	ID getId();

	R match(MatchUnit<UID>[] units);

}
