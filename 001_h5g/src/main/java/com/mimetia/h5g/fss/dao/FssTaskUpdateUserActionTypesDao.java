/*
 * Persistence contract for TaskUpdateUserActionTypes entities keyed by String id, extending the
 * shared collection persistence with a bulk save.
 */
package com.mimetia.h5g.fss.dao;

import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

/**
 * @Description 任务更新用户属性
 */
public interface FssTaskUpdateUserActionTypesDao extends EntityCollectionPersistence<TaskUpdateUserActionTypes, String>{
    void saveAll(List<TaskUpdateUserActionTypes> taskUpdActTps);
}
