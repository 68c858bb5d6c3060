/*
 * Persists UserActionTaskRegister entities keyed by a UserIdActionTypeIdentity through the
 * persisted-collection base class. Single-entity puts and read-only gets go through inherited
 * methods. saveAll, updateAll and findByMemberId call the DAO directly, and this is the same DAO
 * instance passed to the superclass. Inserting a list and updating a list are separate DAO calls,
 * so callers choose between saveAll and updateAll.
 */
package com.mimetia.h5g.fss.repo;

import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.dml.tasks.repo.UserActionTaskRegisterRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.fss.dao.FssUserActionTaskRegisterDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FSSUserActionTaskRegisterRepository extends PersistedEntityCollectionRepository<UserActionTaskRegister,UserIdActionTypeIdentity> implements UserActionTaskRegisterRepository {

    private FssUserActionTaskRegisterDao userActionTaskRegisterDao;

    @Autowired
    public FSSUserActionTaskRegisterRepository(FssUserActionTaskRegisterDao userActionTaskRegisterDao) {
        super(userActionTaskRegisterDao);
        this.userActionTaskRegisterDao = userActionTaskRegisterDao;
    }

    @Override
    public void putEntity(UserActionTaskRegister entity) {
        put(entity);
    }

    @Override
    public UserActionTaskRegister getEntity(UserIdActionTypeIdentity id) {
        return findByIdReadOnly(id);
    }

    @Override
    public void removeEntity(UserIdActionTypeIdentity id) {

    }

    public void saveAll(List<UserActionTaskRegister> registers) {
        userActionTaskRegisterDao.saveAll(registers);
    }

    public void updateAll(List<UserActionTaskRegister> registers) {
        userActionTaskRegisterDao.updateAll(registers);
    }

    /**
     * Returns the DAO's list for the member as is, with no filtering here.
     */
    public List<UserActionTaskRegister> findByMemberId(Long memberId){
        return userActionTaskRegisterDao.findByMemberId(memberId);
    }

}
