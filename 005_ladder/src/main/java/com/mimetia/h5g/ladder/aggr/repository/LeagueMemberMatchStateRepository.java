/*
 * In-memory collection of LeagueMemberMatchState entities, keyed by the player's global id.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;
import com.mimetia.h5g.ladder.aggr.LeagueMemberMatchState;

import org.springframework.stereotype.Component;

/**
 * 征程玩家状态仓库
 * 
 */
@Component
public class LeagueMemberMatchStateRepository extends EntityCollectionRepository<LeagueMemberMatchState, Long> {

	@Override
	protected Long getId(LeagueMemberMatchState entity) {
		return entity.getGlobalId();
	}
	
}
