/*
 * Adapts an in-memory entity collection to the MatchPoolRepository contract for match pools keyed
 * by string and holding Long members. Puts go through putUnsafe, and gets go through findById.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.dml.match.aggr.MatchPool;
import com.mimetia.dml.match.repo.MatchPoolRepository;
import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;

import org.springframework.stereotype.Component;

/**
 * 征程比赛队列仓库
 * 
 */
@Component
public class LeagueMatchPoolRepository extends EntityCollectionRepository<MatchPool<String, Long>, String> implements MatchPoolRepository<String, Long> {

	
	/* (non-Javadoc)
	 * @see com.mimetia.dml.match.repo.MatchPoolRepository#putEntity(com.mimetia.dml.match.aggr.MatchPool)
	 */
	@Override
	public void putEntity(MatchPool<String, Long> entity) {
		// Stores the pool through the base collection's putUnsafe.
		this.putUnsafe(entity);
	}

	/* (non-Javadoc)
	 * @see com.mimetia.dml.match.repo.MatchPoolRepository#getEntity(java.lang.Object)
	 */
	@Override
	public MatchPool<String, Long> getEntity(String id) {
		return this.findById(id);
	}

	@Override
	public void removeEntity(String id) {
	}

	@Override
	protected String getId(MatchPool<String, Long> entity) {
		// Pools are stored under their own id, so getEntity must be called with that same id.
		return entity.getId();
	}

}
