/*
 * Stores per-member swap progress as SwapMbrData with String ids, which SwapService builds as
 * memberId@activityId, delegating persistence to the base repository through SwapDao.
 */
package com.mimetia.h5g.swap.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.swap.aggr.SwapMbrData;
import com.mimetia.h5g.swap.dao.SwapDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SwapDataRepository
	extends PersistedEntityCollectionRepository<SwapMbrData, String> {

	@Autowired
	public SwapDataRepository(SwapDao dao) {
		super(dao);
	}
}
