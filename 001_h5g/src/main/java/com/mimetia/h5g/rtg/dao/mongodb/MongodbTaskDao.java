/*
 * Persists Task aggregates in MongoDB through TaskDTORepository, flattening each Task into a
 * TaskDTO on write and rebuilding a new Task from it on read. Documents are keyed by the task's
 * own string id, and loadOne returns null when none matches. save and update make the same
 * repository call, so either one inserts or replaces by id. saveAll issues one save per task, so a
 * failure partway through leaves the earlier tasks stored.
 */
package com.mimetia.h5g.rtg.dao.mongodb;

import com.mimetia.dml.tasks.aggr.Task;
import com.mimetia.h5g.rtg.dao.TaskDao;
import com.mimetia.h5g.rtg.dao.mongodb.repository.TaskDTORepository;
import com.mimetia.h5g.rtg.dto.TaskDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbTaskDao implements TaskDao {
    @Autowired
    private TaskDTORepository repo;

    @Override
    public Task loadOne(String id) {
        TaskDTO taskDTO = repo.findById(id).orElse(null);
        if(taskDTO == null)
            return null;
        return taskDTO.toEntity();
    }

    @Override
    public void save(Task task) {
        repo.save(new TaskDTO(task));
    }

    @Override
    public void remove(String id) {
        repo.deleteById(id);
    }

    @Override
    public void update(Task task) {
        repo.save(new TaskDTO(task));
    }

    @Override
    public void saveAll(List<Task> tasks) {
        for(Task task:tasks){
            repo.save(new TaskDTO(task));
        }
    }
}
