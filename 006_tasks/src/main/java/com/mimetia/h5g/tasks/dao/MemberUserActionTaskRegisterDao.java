/*
 * Persistence contract for UserActionTaskRegister records keyed by UserIdActionTypeIdentity,
 * adding list save and list update, a per-member lookup, and an update of a register's task ids.
 */
package com.mimetia.h5g.tasks.dao;

import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface MemberUserActionTaskRegisterDao
		extends EntityCollectionPersistence<UserActionTaskRegister, UserIdActionTypeIdentity> {

	void updateRegisterTaskIds(UserActionTaskRegister register);
	
	void save(List<UserActionTaskRegister> registers);

	void update(List<UserActionTaskRegister> registers);

	List<UserActionTaskRegister> findByMemberId(Long memberId);

}
