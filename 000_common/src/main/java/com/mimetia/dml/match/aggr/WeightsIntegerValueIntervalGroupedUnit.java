package com.mimetia.dml.match.aggr;

/**
 * A unit matched by its value: units may play together when their values differ by no more than
 * their grouping intervals; the weight is the places it takes on a side.
 */
public interface WeightsIntegerValueIntervalGroupedUnit<UID> extends MatchUnit<UID> {

	int calculateValue();

	int getWeight();

	int getGroupingInterval();

}
