/*
 * In-memory collection of PPBMatchPool entities, keyed by each pool's string id.
 */
package com.mimetia.h5g.ladder.aggr.repository;

import com.mimetia.framework.aggregate.repository.EntityCollectionRepository;
import com.mimetia.h5g.ladder.aggr.PPBMatchPool;

import org.springframework.stereotype.Component;

@Component
public class PPBMatchPoolRepository extends EntityCollectionRepository<PPBMatchPool, String> {

	@Override
	protected String getId(PPBMatchPool entity) {
		return entity.getId();
	}
	
}
