/*
 * MongoDB repository with only the inherited CRUD operations for task action-type documents, keyed
 * by a String id that the DTO fills with the task id.
 */
package com.mimetia.h5g.fss.dao.mongodb.repository;

import com.mimetia.h5g.fss.dto.FssTaskUpdateUserActionTypesDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface FssTaskUpdateUserActionTypesDTORepository
        extends MongoRepository<FssTaskUpdateUserActionTypesDTO, String> {
}
