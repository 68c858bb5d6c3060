/*
 * Spring Data MongoDB repository giving CRUD access to ActionDTO documents, keyed by their String
 * id.
 */
package com.mimetia.h5g.act.dao.mongodb.repository;

import com.mimetia.h5g.act.dto.ActionDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ActionDTORepository extends MongoRepository<ActionDTO, String> {
}
