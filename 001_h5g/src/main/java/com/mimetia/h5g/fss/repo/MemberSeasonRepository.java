/*
 * Persists MemberSeason entities keyed by String through the persisted-collection base class, and
 * adds a per-member query.
 */
package com.mimetia.h5g.fss.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.fss.aggr.MemberSeason;
import com.mimetia.h5g.fss.dao.MemberSeasonDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberSeasonRepository extends PersistedEntityCollectionRepository<MemberSeason, String> {

    private MemberSeasonDao dao;

    @Autowired
    public MemberSeasonRepository(MemberSeasonDao dao) {
        super(dao);
        this.dao = dao;
    }

    /**
     * Goes straight to the DAO that the constructor also handed to the superclass, so the query
     * does not pass through the base class.
     */
    public List<MemberSeason> findAllByMemberId(Long memberId){
        return dao.findAllByMemberId(memberId);
    }
}
