/*
 * Spring Data MongoDB repository giving CRUD access to OneshotActionDTO documents, keyed by their
 * String id.
 */
package com.mimetia.h5g.act.dao.mongodb.repository;

import com.mimetia.h5g.act.dto.OneshotActionDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface OneshotActionDTORepository extends MongoRepository<OneshotActionDTO, String> {
}
