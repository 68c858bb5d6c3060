/*
 * Adapts the persisted task-updater collection to the TaskUpdaterRepository interface used by the
 * task processes. Put and read-only lookup delegate to the base class. The service reads an
 * updater by task id to learn which follow-up action a completed task raises.
 */
package com.mimetia.h5g.rtg.repo;

import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.tasks.repo.TaskUpdaterRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.rtg.dao.TaskUpdaterDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RTGTaskUpdaterRepository extends PersistedEntityCollectionRepository<TaskUpdater, String> implements TaskUpdaterRepository{
	
	private TaskUpdaterDao taskUpdaterDao;
	
	@Autowired
	public RTGTaskUpdaterRepository(TaskUpdaterDao taskUpdaterDao) {
		super(taskUpdaterDao);
		
		this.taskUpdaterDao = taskUpdaterDao;
	}

	@Override
	public void putEntity(TaskUpdater entity) {
		put(entity);
	}

	@Override
	public TaskUpdater getEntity(String id) {
		return findByIdReadOnly(id);
	}

	@Override
	public void removeEntity(String id) {
		
	}

	/**
	 * Batch save goes to the DAO directly rather than through put.
	 */
	public void saveAll(List<TaskUpdater> taskUpdaters) {
		taskUpdaterDao.saveAll(taskUpdaters);
	}

}
