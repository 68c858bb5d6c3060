/*
 * Spring component that hands the sign-in DAO to the framework's persisted entity collection
 * repository, so aggregate code reaches the MongoDB store through ActiveMemberLoginSignInDao.
 */
package com.mimetia.h5g.aml.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.aml.aggr.ActiveMemberLoginSignIn;
import com.mimetia.h5g.aml.dao.ActiveMemberLoginSignInDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ActiveMemberLoginSignInRepository
		extends PersistedEntityCollectionRepository<ActiveMemberLoginSignIn, String> {

	@Autowired
	public ActiveMemberLoginSignInRepository(ActiveMemberLoginSignInDao dao) {
		super(dao);
	}
}
