/*
 * Stores, for each pair of member and action type, the register of tasks that the action should
 * update; the identity combines member id and action type. Task creation reads and writes it
 * through the interface methods. The service writes changed registers back in bulk with updateAll,
 * and cancellation updates one register at a time.
 */
package com.mimetia.h5g.rtg.repo;

import com.mimetia.dml.action.UserIdActionTypeIdentity;
import com.mimetia.dml.tasks.aggr.UserActionTaskRegister;
import com.mimetia.dml.tasks.repo.UserActionTaskRegisterRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.rtg.dao.UserActionTaskRegisterDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RTGUserActionTaskRegisterRepository extends PersistedEntityCollectionRepository<UserActionTaskRegister, UserIdActionTypeIdentity> implements UserActionTaskRegisterRepository{
	
	private UserActionTaskRegisterDao userActionTaskRegisterDao;

	@Autowired
	public RTGUserActionTaskRegisterRepository(UserActionTaskRegisterDao userActionTaskRegisterDao) {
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

	/**
	 * Used after task creation to write back, as one DAO batch, the registers that gained tasks.
	 */
	public void updateAll(List<UserActionTaskRegister> registers) {
		userActionTaskRegisterDao.updateAll(registers);
	}

	/**
	 * Queries the DAO for every register of one member, across all action types.
	 */
	public List<UserActionTaskRegister> findByMemberId(Long memberId) {
		return userActionTaskRegisterDao.findByMemberId(memberId);
	}

}
