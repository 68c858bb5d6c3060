/*
 * Persists UserActionTaskRegister entries keyed by a combined user id and action type identity. It
 * adds batch save and update, an update of one register's task ids, and a lookup by member.
 */
package com.mimetia.h5g.rtg.dao;

import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface UserActionTaskRegisterDao extends
    EntityCollectionPersistence<UserActionTaskRegister, UserIdActionTypeIdentity> {

	void updateRegisterTaskIds(UserActionTaskRegister register);
	
	void saveAll(List<UserActionTaskRegister> registers);
	
	void updateAll(List<UserActionTaskRegister> registers);
	
	/**
	 * Returns a list because the key also includes the action type, so one member can hold several
	 * registers.
	 */
	List<UserActionTaskRegister> findByMemberId(Long memberId);
}
