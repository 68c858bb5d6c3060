/*
 * Repository for HuntingGroundTask entities keyed by Long. It throws UnsupportedOperationException
 * from the inherited put, removeById and update. Writes go through three DAO calls instead:
 * insert, updateTask and updateTaskReward, each returning the DAO's result.
 */
package com.mimetia.h5g.hgt.repo;

import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.hgt.aggr.HuntingGroundTask;
import com.mimetia.h5g.hgt.dao.HuntingGroundTaskDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HuntingGroundTaskRepository extends PersistedEntityCollectionRepository<HuntingGroundTask, Long> {

	private HuntingGroundTaskDao dao;

	@Autowired
	public HuntingGroundTaskRepository(HuntingGroundTaskDao dao) {
		super(dao);
		// Keeps the DAO with its concrete type so the write methods below can call its specific
		// operations directly.
		this.dao = dao;
	}

	@Override
	public void put(HuntingGroundTask entity) {
		throw new UnsupportedOperationException("put not unsupported");
	}

	@Override
	public void removeById(Long id) {
		throw new UnsupportedOperationException("remove not unsupported");
	}

	@Override
	public void update(HuntingGroundTask entity) {
		throw new UnsupportedOperationException("update not unsupported");
	}

	public HuntingGroundTask insert(HuntingGroundTask entity) {
		return dao.insert(entity);
	}

	public HuntingGroundTask updateTask(HuntingGroundTask entity) {
		return dao.updateTask(entity);
	}

	/**
	 * Passes the member id and task id straight to the DAO and returns the entity it gives back.
	 */
	public HuntingGroundTask updateTaskReward(Long memberId, int taskId) {
		return dao.updateTaskReward(memberId, taskId);
	}

}
