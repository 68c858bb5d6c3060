/*
 * Stores TaskUpdateUserActionTypes entities in MongoDB via a Spring Data repository, wrapping each
 * in a DTO for writes and converting back with toEntity for reads. Single and bulk saves both call
 * repo.save once per entity, inserting or replacing by id.
 */
package com.mimetia.h5g.fss.dao.mongodb;

import com.mimetia.dml.tasks.aggr.TaskUpdateUserActionTypes;
import com.mimetia.h5g.fss.dao.FssTaskUpdateUserActionTypesDao;
import com.mimetia.h5g.fss.dao.mongodb.repository.FssTaskUpdateUserActionTypesDTORepository;
import com.mimetia.h5g.fss.dto.FssTaskUpdateUserActionTypesDTO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 任务更新用户属性
 */
@Component
public class MongodbFssTaskUpdateUserActionTypesDao implements FssTaskUpdateUserActionTypesDao {

    @Autowired
    private FssTaskUpdateUserActionTypesDTORepository repo;

    @Override
    public TaskUpdateUserActionTypes loadOne(String id) {
        // A missing document gives null, not an exception.
        FssTaskUpdateUserActionTypesDTO dto = repo.findById(id).orElse(null);
        if (dto == null) {
            return null;
        }
        return dto.toEntity();
    }

    @Override
    public void save(TaskUpdateUserActionTypes entity) {
        repo.save(new FssTaskUpdateUserActionTypesDTO(entity));
    }

    @Override
    public void remove(String id) {
        repo.deleteById(id);
    }

    @Override
    public void saveAll(List<TaskUpdateUserActionTypes> taskUpdActTps) {
        // Saves one entity at a time in list order; an empty list writes nothing.
        for (TaskUpdateUserActionTypes tps : taskUpdActTps) {
            repo.save(new FssTaskUpdateUserActionTypesDTO(tps));
        }
    }
}
