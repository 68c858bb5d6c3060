/*
 * Keeps MemberDayAct records, keyed by Long, in the inherited collection repository built on
 * MemberDayActDao, and adds one method that hands a changed record to that DAO's update.
 */
package com.mimetia.h5g.tasks.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.tasks.aggr.MemberDayAct;
import com.mimetia.h5g.tasks.dao.MemberDayActDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberDayActRepository extends PersistedEntityCollectionRepository<MemberDayAct, Long> {
    /**
     * This is the same DAO that is passed to the superclass, kept here so updateById can reach
     * update.
     */
    private MemberDayActDao memberDayActDao;

    @Autowired
    public MemberDayActRepository(MemberDayActDao memberDayActDao) {
        super(memberDayActDao);
        this.memberDayActDao = memberDayActDao;
    }

    public void updateById(MemberDayAct memberDayAct) {
        this.memberDayActDao.update(memberDayAct);
    }

}
