/*
 * Exposes member airdrop progress as a repository over the persistence contract. It hands the DAO
 * to the framework base class, from which the findById, put and update calls made by
 * AirdropService are inherited.
 */
package com.mimetia.h5g.adp.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.adp.aggr.MemberAirdropProgress;
import com.mimetia.h5g.adp.dao.MemberAirdropProgressDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberAirdropProgressRepository extends PersistedEntityCollectionRepository<MemberAirdropProgress, Long>{

    @Autowired
    public MemberAirdropProgressRepository(MemberAirdropProgressDao dao) {
        super(dao);
    }

}
