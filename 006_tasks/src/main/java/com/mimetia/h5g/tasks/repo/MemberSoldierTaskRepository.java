/*
 * Gives access to MemberSoldierTask records keyed by String. The inherited collection repository
 * works over MemberSoldierTaskDao, and each added query passes its arguments to that same DAO
 * unchanged and returns its result.
 */
package com.mimetia.h5g.tasks.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.tasks.aggr.MemberSoldierTask;
import com.mimetia.h5g.tasks.dao.MemberSoldierTaskDao;
import com.mimetia.h5g.tasks.dto.MemberSoldierTaskDTO;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MemberSoldierTaskRepository extends PersistedEntityCollectionRepository<MemberSoldierTask, String> {
    private MemberSoldierTaskDao memberSoldierTaskDao;

    public MemberSoldierTaskRepository(MemberSoldierTaskDao memberSoldierTaskDao) {
        super(memberSoldierTaskDao);
        this.memberSoldierTaskDao = memberSoldierTaskDao;
    }

    public boolean existTask(Long memberId, int taskId) {
        return memberSoldierTaskDao.existTask(memberId, taskId);
    }

    /**
     * Unlike findSoldierTaskByMemberId, this returns MemberSoldierTaskDTO values rather than
     * MemberSoldierTask entities for the member id.
     */
    public List<MemberSoldierTaskDTO> findAllByMemberId(Long memberId) {
        return memberSoldierTaskDao.findAllByMemberId(memberId);
    }

    public List<MemberSoldierTask> findSoldierTaskByMemberId(Long memberId) {
        return memberSoldierTaskDao.findSoldierTaskByMemberId(memberId);
    }

    /**
     * Returns whatever the DAO yields for the member and task pair; a missing match is not handled
     * here.
     */
    public MemberSoldierTask findByMemberIdAndTaskId(Long memberId, int taskId) {
        return memberSoldierTaskDao.findByMemberIdAndTaskId(memberId, taskId);
    }
}
