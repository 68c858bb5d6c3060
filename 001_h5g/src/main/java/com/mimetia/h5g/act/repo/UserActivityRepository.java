/*
 * Spring-managed repository for UserActivityBean entities keyed by Long. It inherits all
 * collection persistence from the framework base class and works through the injected
 * UserActivityDao.
 */
package com.mimetia.h5g.act.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.act.dao.UserActivityDao;
import com.mimetia.h5g.act.dto.UserActivityBean;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UserActivityRepository extends PersistedEntityCollectionRepository<UserActivityBean, Long> {

    @Autowired
    public UserActivityRepository(UserActivityDao dao) {
        super(dao);
    }

}
