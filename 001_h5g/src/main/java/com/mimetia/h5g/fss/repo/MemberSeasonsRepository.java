/*
 * Persists MemberSeasons entities keyed by Long using only what the persisted-collection base
 * class provides. The DAO goes to the superclass and is not kept in a field here.
 */
package com.mimetia.h5g.fss.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.fss.aggr.MemberSeasons;
import com.mimetia.h5g.fss.dao.MemberSeasonsDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberSeasonsRepository extends PersistedEntityCollectionRepository<MemberSeasons, Long> {

    @Autowired
    public MemberSeasonsRepository(MemberSeasonsDao dao) {
        super(dao);
    }

}
