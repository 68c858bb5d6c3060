/*
 * Keeps TaskUpdater aggregates in MongoDB, one document per task id, by wrapping each one whole in
 * a TaskUpdaterDTO. loadOne returns the stored aggregate or null, save inserts or replaces by task
 * id, and remove deletes by that id. saveAll saves each updater in turn, so a duplicate task id in
 * the list keeps only the last entry.
 */
package com.mimetia.h5g.rtg.dao.mongodb;

import com.mimetia.dml.tasks.aggr.TaskUpdater;
import com.mimetia.h5g.rtg.dao.TaskUpdaterDao;
import com.mimetia.h5g.rtg.dao.mongodb.repository.TaskUpdaterDTORepository;
import com.mimetia.h5g.rtg.dto.TaskUpdaterDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbTaskUpdaterDao implements TaskUpdaterDao {
    @Autowired
    private TaskUpdaterDTORepository repo;

    @Override
    public TaskUpdater loadOne(String id) {
        TaskUpdaterDTO taskUidDTO = repo.findById(id).orElse(null);
        if(taskUidDTO == null)
            return null;
        return taskUidDTO.toEntity();
    }

    @Override
    public void save(TaskUpdater t) {
        repo.save(new TaskUpdaterDTO(t));
    }

    @Override
    public void remove(String id) {
        repo.deleteById(id);
    }

    @Override
    public void saveAll(List<TaskUpdater> tasks) {
        for(TaskUpdater taskUpdater:tasks){
            repo.save(new TaskUpdaterDTO(taskUpdater));
        }
    }

}
