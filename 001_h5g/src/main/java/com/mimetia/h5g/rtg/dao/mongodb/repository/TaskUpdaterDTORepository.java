/*
 * Spring Data MongoDB repository for TaskUpdaterDTO documents, keyed by the task id string.
 */
package com.mimetia.h5g.rtg.dao.mongodb.repository;

import com.mimetia.h5g.rtg.dto.TaskUpdaterDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface TaskUpdaterDTORepository extends MongoRepository<TaskUpdaterDTO, String> {
}
