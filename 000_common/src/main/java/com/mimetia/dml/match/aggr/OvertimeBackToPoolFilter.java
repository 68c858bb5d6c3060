package com.mimetia.dml.match.aggr;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An unmatched unit goes back to the pool until overtime ms have passed since it was first left
 * unmatched; after that it failed to match.
 */
public class OvertimeBackToPoolFilter<ID, UID> implements BackToPoolFilter<ID, UID> {

	private final ID id;

	private final long overtime;

	private final Map<UID, Long> firstUnmatchedTimes = new ConcurrentHashMap<>();

	public OvertimeBackToPoolFilter(ID id, long overtime) {
		this.id = id;
		this.overtime = overtime;
	}

	@Override
	public ID getId() {
		return id;
	}

	@Override
	public FilterBackToPoolResult<UID> filter(List<MatchUnit<UID>> unmatchedUnits, long now) {
		FilterBackToPoolResult<UID> result = new FilterBackToPoolResult<>();
		for (MatchUnit<UID> unit : unmatchedUnits) {
			long first = firstUnmatchedTimes.computeIfAbsent(unit.getId(), k -> now);
			if (now - first > overtime) {
				firstUnmatchedTimes.remove(unit.getId());
				result.getMatchFaildUnits().add(unit);
			} else {
				result.getBackToPoolUnits().add(unit);
			}
		}
		return result;
	}

	@Override
	public void forget(UID unitId) {
		firstUnmatchedTimes.remove(unitId);
	}

}
