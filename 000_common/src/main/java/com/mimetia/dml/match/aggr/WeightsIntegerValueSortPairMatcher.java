package com.mimetia.dml.match.aggr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Sorts the units by value and, from the lowest, groups units of close value into two sides of
 * sideWeight each. A unit is grouped with those whose value is within the smaller of their
 * grouping intervals; the group is split so that the sides' values are as even as the order
 * allows. At most capacity units are matched in one call; the rest stay unmatched.
 */
public class WeightsIntegerValueSortPairMatcher<ID, UID, U extends WeightsIntegerValueIntervalGroupedUnit<UID>>
		implements Matcher<ID, UID, U, PairMatchResult<UID>> {

	private final ID id;

	private final int capacity;

	private final int sideWeight;

	public WeightsIntegerValueSortPairMatcher(ID id, int capacity, int sideWeight) {
		this.id = id;
		this.capacity = capacity;
		this.sideWeight = sideWeight;
	}

	@Override
	public ID getId() {
		return id;
	}

	@SuppressWarnings("unchecked")
	@Override
	public PairMatchResult<UID> match(MatchUnit<UID>[] units) {
		PairMatchResult<UID> result = new PairMatchResult<>();
		LinkedList<U> rest = new LinkedList<>();
		for (int i = 0; i < units.length; i++) {
			if (i < capacity) {
				rest.add((U) units[i]);
			} else {
				result.getUnmatchedUnits().add(units[i]);
			}
		}
		rest.sort(Comparator.comparingInt(U::calculateValue));
		while (!rest.isEmpty()) {
			U first = rest.removeFirst();
			List<U> group = new ArrayList<>(Arrays.asList(first));
			int weight = first.getWeight();
			int interval = first.getGroupingInterval();
			for (U u : rest) {
				if (weight == 2 * sideWeight || u.calculateValue() - first.calculateValue() > Math.min(interval, u.getGroupingInterval())) {
					break;
				}
				if (weight + u.getWeight() <= 2 * sideWeight) {
					group.add(u);
					weight += u.getWeight();
					interval = Math.min(interval, u.getGroupingInterval());
				}
			}
			Pair<List<MatchUnit<UID>>> pair = weight == 2 * sideWeight ? split(group) : null;
			if (pair == null) {
				result.getUnmatchedUnits().add(first);
			} else {
				rest.removeAll(group);
				result.getMatchedPairs().add(pair);
			}
		}
		return result;
	}

	/**
	 * From the highest value down, each unit joins the side of lower total value that has room.
	 */
	private Pair<List<MatchUnit<UID>>> split(List<U> group) {
		List<MatchUnit<UID>> left = new ArrayList<>();
		List<MatchUnit<UID>> right = new ArrayList<>();
		int[] weights = new int[2];
		long[] values = new long[2];
		for (int i = group.size() - 1; i >= 0; i--) {
			U u = group.get(i);
			int side = values[0] <= values[1] ? 0 : 1;
			if (weights[side] + u.getWeight() > sideWeight) {
				side = 1 - side;
			}
			if (weights[side] + u.getWeight() > sideWeight) {
				return null;
			}
			weights[side] += u.getWeight();
			values[side] += u.calculateValue();
			(side == 0 ? left : right).add(u);
		}
		return new Pair<>(left, right);
	}

}
