/*
 * Spring Data MongoDB repository for TaskDTO documents, keyed by the task id string.
 */
package com.mimetia.h5g.rtg.dao.mongodb.repository;

import com.mimetia.h5g.rtg.dto.TaskDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface TaskDTORepository extends MongoRepository<TaskDTO, String> {
}
