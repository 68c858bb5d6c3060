/*
 * Adapts an in-memory entity collection to the MatcherRepository contract for weighted pair
 * matchers keyed by string. The matchers group Long units by interval and produce PairMatchResult
 * values. Puts and gets delegate to the base collection.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.dml.match.aggr.PairMatchResult;
import com.mimetia.dml.match.aggr.WeightsIntegerValueSortPairMatcher;
import com.mimetia.dml.match.aggr.WeightsIntegerValueSpreadIntervalGroupedUnit;
import com.mimetia.dml.match.repo.MatcherRepository;
import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;

import org.springframework.stereotype.Component;

/**
 * 征程比赛匹配器仓库
 * 
 */
@Component
public class LeagueMatcherRepository extends EntityCollectionRepository<WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>, String> implements
		MatcherRepository<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>, PairMatchResult<Long>, WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>>> {

	
	/* (non-Javadoc)
	 * @see com.mimetia.dml.match.repo.MatcherRepository#putEntity(com.mimetia.dml.match.aggr.Matcher)
	 */
	@Override
	public void putEntity(WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>> entity) {
		// Stores the matcher through putUnsafe on the base collection.
		this.putUnsafe(entity);
	}

	/* (non-Javadoc)
	 * @see com.mimetia.dml.match.repo.MatcherRepository#getEntity(java.lang.Object)
	 */
	@Override
	public WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>> getEntity(String id) {
		// Looks the matcher up by id through the base findById.
		return this.findById(id);
	}

	@Override
	public void removeEntity(String id) {
	}

	@Override
	protected String getId(WeightsIntegerValueSortPairMatcher<String, Long, WeightsIntegerValueSpreadIntervalGroupedUnit<Long>> entity) {
		// Matchers are stored under their own id.
		return entity.getId();
	}

}
