/*
 * Persistence contract for UserActionTaskRegister entities keyed by a user-and-action-type
 * identity, with bulk save and update, a task-id update for one register, and lookup by member.
 */
package com.mimetia.h5g.fss.dao;

import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface FssUserActionTaskRegisterDao extends EntityCollectionPersistence<UserActionTaskRegister, UserIdActionTypeIdentity>{

    void updateRegisterTaskIds(UserActionTaskRegister register);
    void saveAll(List<UserActionTaskRegister> registers);
    void updateAll(List<UserActionTaskRegister> registers);
    
    List<UserActionTaskRegister> findByMemberId(Long memberId);
}
