/*
 * Repository for the record that links each task id to the user action types that update it. It
 * adapts the persisted collection to the TaskUpdateUserActionTypesRepository interface: put,
 * read-only lookup and remove go to the base class, and saveAll goes straight to the DAO. The
 * service reads it when a task stops responding to actions, to find which registers to cancel.
 */
package com.mimetia.h5g.rtg.repo;

import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.dml.tasks.repo.TaskUpdateUserActionTypesRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.rtg.dao.TaskUpdateUserActionTypesDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RTGTaskUpdateUserActionTypesRepository extends PersistedEntityCollectionRepository<TaskUpdateUserActionTypes, String> implements TaskUpdateUserActionTypesRepository{

	private TaskUpdateUserActionTypesDao taskUpdateUserActionTypesDao;
	
	@Autowired
	public RTGTaskUpdateUserActionTypesRepository(TaskUpdateUserActionTypesDao taskUpdateUserActionTypesDao) {
		super(taskUpdateUserActionTypesDao);
		
		this.taskUpdateUserActionTypesDao = taskUpdateUserActionTypesDao;
	}


	@Override
	public void putEntity(TaskUpdateUserActionTypes entity) {
		put(entity);
	}

	@Override
	public TaskUpdateUserActionTypes getEntity(String id) {
		return findByIdReadOnly(id);
	}

	@Override
	public void removeEntity(String id) {
		removeById(id);
	}


	public void saveAll(List<TaskUpdateUserActionTypes> taskUpdActTps) {
		taskUpdateUserActionTypesDao.saveAll(taskUpdActTps);
	}

}
