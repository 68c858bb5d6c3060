/*
 * Persists TaskUpdater entities keyed by String through the persisted-collection base class.
 * putEntity goes to the inherited put and getEntity to findByIdReadOnly. saveAll writes a whole
 * list through the DAO that the constructor also handed to the superclass.
 */
package com.mimetia.h5g.fss.repo;

import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.dml.tasks.repo.TaskUpdaterRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.fss.dao.FssTaskUpdaterDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FSSTaskUpdaterRepository extends PersistedEntityCollectionRepository<TaskUpdater,String> implements TaskUpdaterRepository {

    private FssTaskUpdaterDao taskUpdaterDao;

    @Autowired
    public FSSTaskUpdaterRepository(FssTaskUpdaterDao taskUpdaterDao) {
        super(taskUpdaterDao);
        this.taskUpdaterDao = taskUpdaterDao;
    }

    @Override
    public void putEntity(TaskUpdater entity) {
        put(entity);
    }

    @Override
    public TaskUpdater getEntity(String id) {
        // Uses the base class's read-only lookup, as the action-types repository does.
        return findByIdReadOnly(id);
    }

    @Override
    public void removeEntity(String id) {

    }

    public void saveAll(List<TaskUpdater> taskUpdaters) {
        taskUpdaterDao.saveAll(taskUpdaters);
    }
}
