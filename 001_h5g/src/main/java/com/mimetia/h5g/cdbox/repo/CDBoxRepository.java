/*
 * Spring component that gives access to CDBoxMbrData entities keyed by String ids. Persistence is
 * delegated to the inherited collection repository backed by the injected CDBoxDao.
 */
package com.mimetia.h5g.cdbox.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.cdbox.aggr.CDBoxMbrData;
import com.mimetia.h5g.cdbox.dao.CDBoxDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CDBoxRepository extends PersistedEntityCollectionRepository<CDBoxMbrData, String> {
    /**
     * Constructor injection hands the DAO to the superclass, which uses it for storage.
     */
    @Autowired
    public CDBoxRepository(CDBoxDao dao) {
        super(dao);
    }
}
