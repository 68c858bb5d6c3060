/*
 * Persists TaskUpdateUserActionTypes entities keyed by String through the persisted-collection
 * base class. It maps the interface's put, get and remove onto the inherited put, findByIdReadOnly
 * and removeById. saveAll skips the base class and hands the list straight to the DAO that the
 * constructor also gave to the superclass.
 */
package com.mimetia.h5g.fss.repo;

import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.dml.tasks.repo.TaskUpdateUserActionTypesRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.fss.dao.FssTaskUpdateUserActionTypesDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FSSTaskUpdateUserActionTypesRepository extends PersistedEntityCollectionRepository<TaskUpdateUserActionTypes,String> implements TaskUpdateUserActionTypesRepository {

    private FssTaskUpdateUserActionTypesDao taskUpdateUserActionTypesDao;

    @Autowired
    public FSSTaskUpdateUserActionTypesRepository(FssTaskUpdateUserActionTypesDao taskUpdateUserActionTypesDao) {
        super(taskUpdateUserActionTypesDao);
        this.taskUpdateUserActionTypesDao = taskUpdateUserActionTypesDao;
    }

    @Override
    public void putEntity(TaskUpdateUserActionTypes entity) {
        put(entity);
    }

    @Override
    public TaskUpdateUserActionTypes getEntity(String id) {
        // Reads use the base class's read-only lookup rather than findById.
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
