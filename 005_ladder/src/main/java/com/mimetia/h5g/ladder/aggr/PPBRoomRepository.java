/*
 * In-memory collection of PPBRoom aggregates, keyed by each room's own id.
 */
package com.mimetia.h5g.ladder.aggr;

import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;

public class PPBRoomRepository extends EntityCollectionRepository<PPBRoom, Long> {

	@Override
	protected Long getId(PPBRoom aggregate) {
		return aggregate.getId();
	}
	
}
