/*
 * In-memory collection of PPBMatchPoolRoomPlayersQuotaManager entities. Each one is keyed by the
 * pool id it belongs to, not by an id of its own.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;
import com.mimetia.h5g.ladder.aggr.PPBMatchPoolRoomPlayersQuotaManager;

import org.springframework.stereotype.Component;

@Component
public class PPBMatchPoolRoomPlayersQuotaManagerRepository extends EntityCollectionRepository<PPBMatchPoolRoomPlayersQuotaManager, String> {

	@Override
	protected String getId(PPBMatchPoolRoomPlayersQuotaManager entity) {
		return entity.getPoolId();
	}
	
}
