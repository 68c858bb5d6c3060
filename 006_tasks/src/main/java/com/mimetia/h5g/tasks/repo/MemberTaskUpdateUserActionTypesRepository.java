/*
 * Adapts TaskUpdateUserActionTypesRepository to a collection repository over
 * MemberTaskUpdateUserActionTypesDao for TaskUpdateUserActionTypes keyed by String. The three
 * interface methods map onto the inherited put, findByIdReadOnly and removeById, and saveAll
 * writes a list straight to the DAO.
 */
package com.mimetia.h5g.tasks.repo;

import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.dml.tasks.repo.TaskUpdateUserActionTypesRepository;
import com.mimetia.framework.aggregate.repository.PersistedEntityCollectionRepository;
import com.mimetia.h5g.tasks.dao.MemberTaskUpdateUserActionTypesDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MemberTaskUpdateUserActionTypesRepository extends PersistedEntityCollectionRepository<TaskUpdateUserActionTypes, String> implements TaskUpdateUserActionTypesRepository {
    private MemberTaskUpdateUserActionTypesDao memberTaskUpdateUserActionTypesDao;

    @Autowired
    public MemberTaskUpdateUserActionTypesRepository(MemberTaskUpdateUserActionTypesDao memberTaskUpdateUserActionTypesDao) {
        super(memberTaskUpdateUserActionTypesDao);
        this.memberTaskUpdateUserActionTypesDao = memberTaskUpdateUserActionTypesDao;
    }

    @Override
    public void putEntity(TaskUpdateUserActionTypes entity) {
        this.put(entity);
    }

    @Override
    public TaskUpdateUserActionTypes getEntity(String id) {
        return this.findByIdReadOnly(id);
    }

    /**
     * Unlike the task and updater repositories, removal here is forwarded to the inherited
     * removeById.
     */
    @Override
    public void removeEntity(String id) {
        this.removeById(id);
    }

    /**
     * The list goes to the DAO's save in one call rather than through put for each item.
     */
    public void saveAll(List<TaskUpdateUserActionTypes> actionTypes) {
        this.memberTaskUpdateUserActionTypesDao.save(actionTypes);
    }
}
