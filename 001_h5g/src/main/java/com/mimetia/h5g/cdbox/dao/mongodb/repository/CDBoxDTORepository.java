/*
 * Spring Data MongoDB repository that stores CDBoxDTO documents keyed by their string id.
 */
package com.mimetia.h5g.cdbox.dao.mongodb.repository;

import com.mimetia.h5g.cdbox.dto.CDBoxDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface CDBoxDTORepository extends MongoRepository<CDBoxDTO, String> {


}
