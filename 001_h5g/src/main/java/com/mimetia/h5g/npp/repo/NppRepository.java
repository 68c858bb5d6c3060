/*
 * Spring bean that hands the injected NppDao to PersistedEntityCollectionRepository, giving a
 * repository of NppMbrData entities keyed by String; all of its behaviour comes from that base
 * class.
 */
package com.mimetia.h5g.npp.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.npp.aggr.MbrData.NppMbrData;
import com.mimetia.h5g.npp.dao.NppDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NppRepository extends PersistedEntityCollectionRepository<NppMbrData, String> {

    @Autowired
    public NppRepository(NppDao dao) {
        super(dao);
    }
}
