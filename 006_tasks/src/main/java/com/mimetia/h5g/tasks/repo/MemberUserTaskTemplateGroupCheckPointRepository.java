/*
 * Keeps UserTaskTemplateGroupCheckPoint records keyed by UserIdAndGroupIdIdentity in the inherited
 * collection repository over MemberUserTaskTemplateGroupCheckPointDao. It adds updateById, which
 * hands a changed record to that DAO's update. Unlike several sibling repositories, it implements
 * no dml repository interface.
 */
package com.mimetia.h5g.tasks.repo;

import com.mimetia.dml.tasks.aggr.UserIdAndGroupIdIdentity;
import com.mimetia.dml.tasks.aggr.UserTaskTemplateGroupCheckPoint;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.tasks.dao.MemberUserTaskTemplateGroupCheckPointDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberUserTaskTemplateGroupCheckPointRepository extends PersistedEntityCollectionRepository<UserTaskTemplateGroupCheckPoint, UserIdAndGroupIdIdentity> {
    private MemberUserTaskTemplateGroupCheckPointDao memberUserTaskTemplateGroupCheckPointDao;

    @Autowired
    public MemberUserTaskTemplateGroupCheckPointRepository(MemberUserTaskTemplateGroupCheckPointDao memberUserTaskTemplateGroupCheckPointDao) {
        super(memberUserTaskTemplateGroupCheckPointDao);
        this.memberUserTaskTemplateGroupCheckPointDao = memberUserTaskTemplateGroupCheckPointDao;
    }

    /**
     * Goes to the DAO directly, not through the inherited repository methods.
     */
    public void updateById(UserTaskTemplateGroupCheckPoint userTaskTemplateGroupCheckPoint) {
        this.memberUserTaskTemplateGroupCheckPointDao.update(userTaskTemplateGroupCheckPoint);
    }

}
