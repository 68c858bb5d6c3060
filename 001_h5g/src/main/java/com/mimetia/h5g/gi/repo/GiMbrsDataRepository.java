/*
 * Framework repository for member Gi records keyed memberId@activityId, built on the GiDao bean
 * injected into its constructor.
 */
package com.mimetia.h5g.gi.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.gi.aggr.GiMbrsData;
import com.mimetia.h5g.gi.dao.GiDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GiMbrsDataRepository extends PersistedEntityCollectionRepository<GiMbrsData, String> {

    @Autowired
    public GiMbrsDataRepository(GiDao dao) {
        super(dao);
    }
}
