/*
 * Spring-managed repository for Action entities keyed by String. All of its persistence behaviour
 * is inherited from the framework base class and works over the injected ActionDao.
 */
package com.mimetia.h5g.act.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.act.aggr.Action;
import com.mimetia.h5g.act.dao.ActionDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActionRepository extends PersistedEntityCollectionRepository<Action, String> {

	@Autowired
	public ActionRepository(ActionDao dao) {
		super(dao);
	}

}
