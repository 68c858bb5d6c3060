/*
 * Keeps MemberWeekAct records keyed by Long through the inherited collection repository over
 * MemberWeekActDao, in the same way as MemberDayActRepository, and adds updateById to push a
 * changed record to the DAO's update.
 */
package com.mimetia.h5g.tasks.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.tasks.aggr.MemberWeekAct;
import com.mimetia.h5g.tasks.dao.MemberWeekActDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberWeekActRepository extends PersistedEntityCollectionRepository<MemberWeekAct, Long> {
    /**
     * Kept alongside the superclass copy so updateById can call the DAO.
     */
    private MemberWeekActDao memberWeekActDao;

    @Autowired
    public MemberWeekActRepository(MemberWeekActDao memberWeekActDao) {
        super(memberWeekActDao);
        this.memberWeekActDao = memberWeekActDao;
    }


    public void updateById(MemberWeekAct memberWeekAct) {
        this.memberWeekActDao.update(memberWeekAct);
    }

}
