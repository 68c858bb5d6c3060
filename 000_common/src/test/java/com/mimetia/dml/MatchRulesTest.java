/*
 * Tests pair matching and the pool round built on it, with a test Unit of fixed weight 1 and
 * grouping interval 300 wrapped in a spread unit given 100. The first test feeds five values to a
 * sort-pair matcher and checks the balanced split and the leftover. The second wires stub
 * repositories that always hand back one pool, matcher and filter, runs several rounds through
 * MatchProcs, and checks what goes back to the pool, when a unit times out, and cancelling.
 */
package com.mimetia.dml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimetia.dml.match.aggr.BackToPoolTimesRecorderFilter;
import com.mimetia.dml.match.aggr.MatchPool;
import com.mimetia.dml.match.aggr.MatchUnit;
import com.mimetia.dml.match.aggr.OvertimeBackToPoolFilter;
import com.mimetia.dml.match.aggr.Pair;
import com.mimetia.dml.match.aggr.PairMatchResult;
import com.mimetia.dml.match.aggr.WeightsIntegerValueIntervalGroupedUnit;
import com.mimetia.dml.match.aggr.WeightsIntegerValueSortPairMatcher;
import com.mimetia.dml.match.aggr.WeightsIntegerValueSpreadIntervalGroupedUnit;
import com.mimetia.dml.match.proc.MatchProcs;
import com.mimetia.dml.match.proc.MatchedStage;
import com.mimetia.dml.match.proc.PutUnmatchedBackToPoolStage;
import com.mimetia.dml.match.repo.BackToPoolFilterRepository;
import com.mimetia.dml.match.repo.MatchPoolRepository;
import com.mimetia.dml.match.repo.MatcherRepository;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class MatchRulesTest {

	/**
	 * Minimal unit: value comes from the constructor, weight is always 1 and grouping interval
	 * always 300.
	 */
	static class Unit implements WeightsIntegerValueIntervalGroupedUnit<Long> {
		final long id;
		final int value;
		Unit(long id, int value) { this.id = id; this.value = value; }
		public Long getId() { return id; }
		public int calculateValue() { return value; }
		public int getWeight() { return 1; }
		public int getGroupingInterval() { return 300; }
	}

	/**
	 * Wraps each unit with 100; the second test shows the wrapper's interval rising from 300 to
	 * 400 after one return to the pool.
	 */
	static WeightsIntegerValueSpreadIntervalGroupedUnit<Long> unit(long id, int value) {
		return new WeightsIntegerValueSpreadIntervalGroupedUnit<>(new Unit(id, value), 100);
	}

	/**
	 * Sums the base values of one side by unwrapping each unit, so every unit must be a wrapper
	 * around Unit.
	 */
	static long sum(List<MatchUnit<Long>> side) {
		return side.stream().mapToLong(u -> ((Unit) ((WeightsIntegerValueSpreadIntervalGroupedUnit<Long>) u).getBaseUnit()).value).sum();
	}

	@Test
	void closeUnitsArePairedIntoBalancedSidesAndFarOnesStayUnmatched() {
		WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>> matcher =
				new WeightsIntegerValueSortPairMatcher<>("5@1@bsp", 1024, 2);
		@SuppressWarnings("unchecked")
		MatchUnit<Long>[] units = new MatchUnit[] { unit(1, 1000), unit(2, 1200), unit(3, 1100), unit(4, 1050), unit(5, 3000) };
		PairMatchResult<Long> result = matcher.match(units);
		// Four of the five units pair into sides of two, {1000, 1200} summing 2200 against {1100,
		// 1050} summing 2150, a gap of 50.
		assertEquals(1, result.getMatchedPairs().size());
		Pair<List<MatchUnit<Long>>> pair = result.getMatchedPairs().get(0);
		assertEquals(2, pair.getLeft().size());
		assertEquals(2, pair.getRight().size());
		assertEquals(2200, sum(pair.getLeft()));
		assertEquals(2150, sum(pair.getRight()));
		assertEquals(1, result.getUnmatchedUnits().size());
		// The far value 3000 is the only unit left unmatched.
		assertEquals(5L, result.getUnmatchedUnits().get(0).getId());
	}

	@Test
	void aRoundPutsTheUnmatchedBackUntilTheyAreOvertime() {
		MatchPool<String, Long> pool = new MatchPool<>("4@1@bsp", 1024);
		WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>> matcher =
				new WeightsIntegerValueSortPairMatcher<>("4@1@bsp", 1024, 1);
		// A recorder around an overtime filter given 30000; the later rounds at 10000 and 30001
		// show a unit kept at the first and dropped at the second.
		BackToPoolTimesRecorderFilter<String, Long> filter = new BackToPoolTimesRecorderFilter<>(new OvertimeBackToPoolFilter<>("4@1@bsp", 30000));
		// Each stub ignores puts and ids and returns the same object, so every MatchProcs lookup
		// lands on this pool, matcher and filter.
		MatchPoolRepository<String, Long> pools = new MatchPoolRepository<String, Long>() {
			public void putEntity(MatchPool<String, Long> e) {}
			public MatchPool<String, Long> getEntity(String id) { return pool; }
			public void removeEntity(String id) {}
		};
		MatcherRepository<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>> matchers =
				new MatcherRepository<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>>() {
			public void putEntity(WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>> e) {}
			public WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>> getEntity(String id) { return matcher; }
			public void removeEntity(String id) {}
		};
		BackToPoolFilterRepository<Long, String, BackToPoolTimesRecorderFilter<String, Long>> filters = new BackToPoolFilterRepository<Long, String, BackToPoolTimesRecorderFilter<String, Long>>() {
			public void putEntity(BackToPoolTimesRecorderFilter<String, Long> e) {}
			public BackToPoolTimesRecorderFilter<String, Long> getEntity(String id) { return filter; }
			public void removeEntity(String id) {}
		};
		MatchProcs<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> procs =
				new MatchProcs<>(pools, matchers, filters);
		// Kept in a variable so its grouping interval can be checked after it is put back.
		WeightsIntegerValueSpreadIntervalGroupedUnit<Long> far = unit(3, 2000);
		assertTrue(procs.addToPool("4@1@bsp", unit(1, 1000)));
		assertTrue(procs.addToPool("4@1@bsp", unit(2, 1250)));
		assertTrue(procs.addToPool("4@1@bsp", far));
		// A second unit with id 3 is refused, so a duplicate id cannot enter the pool.
		assertFalse(procs.addToPool("4@1@bsp", unit(3, 2000)));

		MatchedStage<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, BackToPoolTimesRecorderFilter<String, Long>> matched =
				procs.takeAllFromPoolToMatch("4@1@bsp").match();
		// Taking all units empties the pool before the match runs.
		assertEquals(0, pool.copyUnits().length);
		// 1000 and 1250 form the one pair; 2000 is left unmatched.
		assertEquals(1, matched.getMatchResult().getMatchedPairs().size());
		PutUnmatchedBackToPoolStage<String, Long, ?, PairMatchResult<Long>, ?, ?> put = matched.filterBackToPool(0).putUnmatchedBackToPool();
		// At time 0 nothing fails, so the unmatched unit goes back and the pool holds one.
		assertTrue(put.getFilterBackToPoolResult().getMatchFaildUnits().isEmpty());
		assertEquals(1, pool.copyUnits().length);
		// Going back once widened its interval from 300 to 400, by the 100 given to the wrapper.
		assertEquals(400, far.getGroupingInterval());

		// At 10000, still under 30000, the lone unit goes back again.
		procs.takeAllFromPoolToMatch("4@1@bsp").match().filterBackToPool(10000).putUnmatchedBackToPool();
		assertEquals(1, pool.copyUnits().length);
		// At 30001, past 30000, unit 3 fails and is not put back, leaving the pool empty.
		put = procs.takeAllFromPoolToMatch("4@1@bsp").match().filterBackToPool(30001).putUnmatchedBackToPool();
		assertEquals(3L, put.getFilterBackToPoolResult().getMatchFaildUnits().get(0).getId());
		assertEquals(0, pool.copyUnits().length);

		procs.addToPool("4@1@bsp", unit(7, 1000));
		// Cancelling by id removes the waiting unit; the ids left in the pool confirm it.
		procs.cancelMatch("4@1@bsp", 7L);
		Set<Long> left = new HashSet<>();
		for (MatchUnit<Long> u : pool.copyUnits()) {
			left.add(u.getId());
		}
		assertTrue(left.isEmpty());
	}

}
