/*
 * Spring-managed repository for DailyAction entities keyed by String. It inherits all collection
 * persistence from the framework base class and delegates storage to the injected DailyActionDao.
 */
package com.mimetia.h5g.act.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.act.aggr.DailyAction;
import com.mimetia.h5g.act.dao.DailyActionDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DailyActionRepository extends PersistedEntityCollectionRepository<DailyAction, String> {

	@Autowired
	public DailyActionRepository(DailyActionDao dao) {
		super(dao);
	}
}
