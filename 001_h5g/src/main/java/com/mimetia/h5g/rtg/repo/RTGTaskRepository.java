/*
 * Adapts the persisted task collection to the TaskRepository interface that the task processes
 * call. putEntity and getEntity delegate to the base class's put and read-only lookup, while
 * saveAll sends a batch straight to the DAO.
 */
package com.mimetia.h5g.rtg.repo;

import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.dml.tasks.repo.TaskRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.rtg.dao.TaskDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RTGTaskRepository extends PersistedEntityCollectionRepository<Task, String> implements TaskRepository{

	/**
	 * Kept alongside the base class so that batch saves can reach the DAO's own methods directly.
	 */
	private TaskDao taskDao;
	
	@Autowired
	public RTGTaskRepository(TaskDao taskDao) {
		super(taskDao);
		
		this.taskDao = taskDao;
	}

	@Override
	public void putEntity(Task entity) {
		put(entity);
	}

	@Override
	public Task getEntity(String id) {
		return findByIdReadOnly(id);
	}

	@Override
	public void removeEntity(String id) {
		
	}

	public void saveAll(List<Task> tasks) {
		taskDao.saveAll(tasks);
	}

}
