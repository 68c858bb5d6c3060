/*
 * CRUD-only MongoDB repository for task updater documents, keyed by the String id copied from the
 * updater's task id.
 */
package com.mimetia.h5g.fss.dao.mongodb.repository;

import com.mimetia.h5g.fss.dto.FssTaskUpdaterDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface FssTaskUpdaterDTORepository extends MongoRepository<FssTaskUpdaterDTO, String> {
}
