/*
 * In-memory collection of LeagueExpectedWinRate entities, keyed by room id rather than by player.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;
import com.mimetia.h5g.ladder.aggr.LeagueExpectedWinRate;

import org.springframework.stereotype.Component;

@Component
public class LeagueExpectedWinRateRepository extends EntityCollectionRepository<LeagueExpectedWinRate, Long> {

	@Override
	protected Long getId(LeagueExpectedWinRate entity) {
		return entity.getRoomId();
	}

}
