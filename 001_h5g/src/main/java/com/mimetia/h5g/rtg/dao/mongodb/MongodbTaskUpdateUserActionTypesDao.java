/*
 * Stores, for each task, the set of user action types that update it, as
 * TaskUpdateUserActionTypesDTO documents whose id is the task id. Writes turn the action types
 * into strings, and reads parse them back into TaskAwareUserActionType values; loadOne returns
 * null for an unknown id. saveAll saves one document at a time, so list entries with the same task
 * id overwrite each other and the last one wins.
 */
package com.mimetia.h5g.rtg.dao.mongodb;

import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.h5g.rtg.dao.TaskUpdateUserActionTypesDao;
import com.mimetia.h5g.rtg.dao.mongodb.repository.TaskUpdateUserActionTypesDTORepository;
import com.mimetia.h5g.rtg.dto.TaskUpdateUserActionTypesDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MongodbTaskUpdateUserActionTypesDao implements TaskUpdateUserActionTypesDao {
    @Autowired
    private TaskUpdateUserActionTypesDTORepository repo;

    @Override
    public TaskUpdateUserActionTypes loadOne(String id) {
        TaskUpdateUserActionTypesDTO taskUpdateUserActionTypesDTO = repo.findById(id).orElse(null);
        if(taskUpdateUserActionTypesDTO == null)
            return null;
        return taskUpdateUserActionTypesDTO.toEntity();
    }

    @Override
    public void save(TaskUpdateUserActionTypes t) {
        repo.save(new TaskUpdateUserActionTypesDTO(t));
    }

    @Override
    public void remove(String id) {
        repo.deleteById(id);
    }

    @Override
    public void saveAll(List<TaskUpdateUserActionTypes> taskUpdActTps) {
        for(TaskUpdateUserActionTypes tps : taskUpdActTps){
            repo.save(new TaskUpdateUserActionTypesDTO(tps));
        }
    }
}
