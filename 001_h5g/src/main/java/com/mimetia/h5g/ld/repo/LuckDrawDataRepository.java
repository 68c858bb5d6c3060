/*
 * Spring component exposing LuckDrawData entities, keyed by string, through the inherited
 * persisted-collection repository backed by the injected LDDao.
 */
package com.mimetia.h5g.ld.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.ld.aggr.LuckDrawData;
import com.mimetia.h5g.ld.dao.LDDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LuckDrawDataRepository extends PersistedEntityCollectionRepository<LuckDrawData, String> {

	@Autowired
	public LuckDrawDataRepository(LDDao dao) {
		super(dao);
	}

	
}
