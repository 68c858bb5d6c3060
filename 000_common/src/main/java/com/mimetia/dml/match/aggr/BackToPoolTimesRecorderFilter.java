/*
 * Wraps another back-to-pool filter and counts, per unit, how often it was sent back, passing that
 * count to spread units so their interval grows each round. A count is dropped when its unit fails
 * to match or is forgotten, so a unit that enters again counts from one.
 */
package com.mimetia.dml.match.aggr;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts how many times each unit went back to the pool through the inner filter; a spread unit
 * widens its interval by that count.
 */
public class BackToPoolTimesRecorderFilter<ID, UID> implements BackToPoolFilter<ID, UID> {

	private final BackToPoolFilter<ID, UID> inner;

	private final Map<UID, Integer> backToPoolTimes = new ConcurrentHashMap<>();

	public BackToPoolTimesRecorderFilter(BackToPoolFilter<ID, UID> inner) {
		this.inner = inner;
	}

	@Override
	public ID getId() {
		return inner.getId();
	}

	@Override
	public FilterBackToPoolResult<UID> filter(List<MatchUnit<UID>> unmatchedUnits, long now) {
		FilterBackToPoolResult<UID> result = inner.filter(unmatchedUnits, now);
		for (MatchUnit<UID> unit : result.getBackToPoolUnits()) {
			// merge starts at 1 and adds 1 on each return: the third return gives 3, so a spread
			// of 50 widens the interval by 150.
			int times = backToPoolTimes.merge(unit.getId(), 1, Integer::sum);
			if (unit instanceof WeightsIntegerValueSpreadIntervalGroupedUnit) {
				((WeightsIntegerValueSpreadIntervalGroupedUnit<UID>) unit).setSpreadTimes(times);
			}
		}
		for (MatchUnit<UID> unit : result.getMatchFaildUnits()) {
			backToPoolTimes.remove(unit.getId());
		}
		return result;
	}

	@Override
	public void forget(UID unitId) {
		backToPoolTimes.remove(unitId);
		inner.forget(unitId);
	}

}
