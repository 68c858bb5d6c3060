/*
 * Spring Data MongoDB repository for TaskUpdateUserActionTypesDTO documents, whose String id is
 * the task id.
 */
package com.mimetia.h5g.rtg.dao.mongodb.repository;

import com.mimetia.h5g.rtg.dto.TaskUpdateUserActionTypesDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface TaskUpdateUserActionTypesDTORepository extends MongoRepository<TaskUpdateUserActionTypesDTO, String> {
}
