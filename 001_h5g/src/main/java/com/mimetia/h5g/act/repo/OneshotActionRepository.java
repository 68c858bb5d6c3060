/*
 * Spring-managed repository for OneshotAction entities keyed by String. It inherits all collection
 * persistence from the framework base class and stores through the injected OneshotActionDao.
 */
package com.mimetia.h5g.act.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.act.aggr.OneshotAction;
import com.mimetia.h5g.act.dao.OneshotActionDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OneshotActionRepository extends PersistedEntityCollectionRepository<OneshotAction, String> {

	@Autowired
	public OneshotActionRepository(OneshotActionDao dao) {
		super(dao);
	}

}
