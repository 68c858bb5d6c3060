/*
 * Anything a pool can hold and a matcher can match, identified by its id.
 */
package com.mimetia.dml.match.aggr;

public interface MatchUnit<UID> {

	UID getId();

}
