/*
 * In-memory collection of PlayRaceMode records, keyed by the player's global id.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;
import com.mimetia.h5g.ladder.aggr.PlayRaceMode;

import org.springframework.stereotype.Component;

/**
 * 玩家游戏模式仓库
 * 
 * 
 */
@Component
public class LeaguePlayRaceModeRepository extends EntityCollectionRepository<PlayRaceMode, Long> {

	@Override
	protected Long getId(PlayRaceMode entity) {
		return entity.getGlobalId();
	}

}
