/*
 * In-memory collection of LeagueMemberMatchStats entities, keyed by the player's global id.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;
import com.mimetia.h5g.ladder.aggr.LeagueMemberMatchStats;

import org.springframework.stereotype.Component;

/**
 * 征程玩家统计仓库
 * 
 */
@Component
public class LeagueMemberMatchStatsRepository extends EntityCollectionRepository<LeagueMemberMatchStats, Long> {

	@Override
	protected Long getId(LeagueMemberMatchStats entity) {
		return entity.getGlobalId();
	}
	
}
