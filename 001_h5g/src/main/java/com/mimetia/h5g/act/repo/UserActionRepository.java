/*
 * Spring-managed repository for UserAction entities keyed by String. It inherits all collection
 * persistence from the framework base class and delegates storage to the injected UserActionDao.
 */
package com.mimetia.h5g.act.repo;

import com.mimetia.dml.action.UserAction;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.act.dao.UserActionDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserActionRepository extends PersistedEntityCollectionRepository<UserAction, String> {
    
    @Autowired
    public UserActionRepository(UserActionDao dao) {
        super(dao);
    }

}
