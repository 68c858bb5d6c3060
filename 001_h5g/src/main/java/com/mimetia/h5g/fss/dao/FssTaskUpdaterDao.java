/*
 * Persistence contract for TaskUpdater entities keyed by String id, adding a bulk save to the
 * shared operations.
 */
package com.mimetia.h5g.fss.dao;

import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.framework.aggregate.repository.EntityCollectionPersistence;

import java.util.List;

public interface FssTaskUpdaterDao extends EntityCollectionPersistence<TaskUpdater, String>{

    void saveAll(List<TaskUpdater> taskUpdaters);
    
}
