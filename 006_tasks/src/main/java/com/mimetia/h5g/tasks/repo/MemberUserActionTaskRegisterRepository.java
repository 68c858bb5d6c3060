/*
 * Adapts UserActionTaskRegisterRepository to a collection repository over
 * MemberUserActionTaskRegisterDao, with UserActionTaskRegister entries keyed by
 * UserIdActionTypeIdentity. Single entries go through the inherited put and findByIdReadOnly. The
 * list save, the list update and the per-member lookup call the DAO directly.
 */
package com.mimetia.h5g.tasks.repo;

import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.dml.tasks.repo.UserActionTaskRegisterRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.tasks.dao.MemberUserActionTaskRegisterDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberUserActionTaskRegisterRepository extends PersistedEntityCollectionRepository<UserActionTaskRegister, UserIdActionTypeIdentity> implements UserActionTaskRegisterRepository {
    private MemberUserActionTaskRegisterDao memberUserActionTaskRegisterDao;

    @Autowired
    public MemberUserActionTaskRegisterRepository(MemberUserActionTaskRegisterDao memberUserActionTaskRegisterDao) {
        super(memberUserActionTaskRegisterDao);
        this.memberUserActionTaskRegisterDao = memberUserActionTaskRegisterDao;
    }

    @Override
    public void putEntity(UserActionTaskRegister entity) {
        this.put(entity);
    }

    @Override
    public UserActionTaskRegister getEntity(UserIdActionTypeIdentity id) {
        return this.findByIdReadOnly(id);
    }

    /**
     * The identity is ignored and nothing is removed, so registers can only be added or changed
     * through this repository.
     */
    @Override
    public void removeEntity(UserIdActionTypeIdentity id) {
        // intentionally does nothing
    }

    public void saveAll(List<UserActionTaskRegister> registers) {
        this.memberUserActionTaskRegisterDao.save(registers);
    }

    /**
     * Sends the whole list to the DAO's update rather than to save, in one call.
     */
    public void updateAll(List<UserActionTaskRegister> registers) {
        this.memberUserActionTaskRegisterDao.update(registers);
    }

    /**
     * Looks up by member id alone, although entries are keyed by a UserIdActionTypeIdentity.
     */
    public List<UserActionTaskRegister> findByMemberId(Long memberId) {
        return this.memberUserActionTaskRegisterDao.findByMemberId(memberId);
    }
}
