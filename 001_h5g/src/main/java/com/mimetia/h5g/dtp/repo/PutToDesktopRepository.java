/*
 * Spring component exposing PutToDesktop aggregates, looked up by Long member id, through the
 * framework's persisted-entity collection repository backed by PutToDesktopDao.
 */
package com.mimetia.h5g.dtp.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.dtp.aggr.PutToDesktop;
import com.mimetia.h5g.dtp.dao.PutToDesktopDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PutToDesktopRepository extends PersistedEntityCollectionRepository<PutToDesktop, Long> {

    /**
     * Constructor injection hands the DAO to the base class, which does the loading and
     * persisting.
     */
    @Autowired
    public PutToDesktopRepository(PutToDesktopDao dao) {
        super(dao);
    }
}
