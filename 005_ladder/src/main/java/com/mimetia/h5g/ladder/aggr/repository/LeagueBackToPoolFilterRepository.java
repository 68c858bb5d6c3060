/*
 * Adapts an in-memory entity collection to the BackToPoolFilterRepository contract for
 * back-to-pool filters keyed by string id. Puts and gets delegate to the base collection's
 * putUnsafe and findById.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.dml.match.aggr.BackToPoolTimesRecorderFilter;
import com.mimetia.dml.match.repo.BackToPoolFilterRepository;
import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;

import org.springframework.stereotype.Component;

/**
 * 列队超时过滤器仓库
 * 
 */
@Component
public class LeagueBackToPoolFilterRepository extends EntityCollectionRepository<BackToPoolTimesRecorderFilter<String, Long>, String> implements BackToPoolFilterRepository<Long, String, BackToPoolTimesRecorderFilter<String, Long>> {

	
	@Override
	public void putEntity(BackToPoolTimesRecorderFilter<String, Long> entity) {
		this.putUnsafe(entity);
	}

	@Override
	public BackToPoolTimesRecorderFilter<String, Long> getEntity(String id) {
		return this.findById(id);
	}

	@Override
	public void removeEntity(String id) {
	}

	@Override
	protected String getId(BackToPoolTimesRecorderFilter<String, Long> entity) {
		return entity.getId();
	}

}
