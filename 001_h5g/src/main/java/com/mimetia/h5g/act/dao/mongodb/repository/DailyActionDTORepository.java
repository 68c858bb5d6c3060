/*
 * Spring Data MongoDB repository giving CRUD access to DailyActionDTO documents, keyed by their
 * String id.
 */
package com.mimetia.h5g.act.dao.mongodb.repository;

import com.mimetia.h5g.act.dto.DailyActionDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface DailyActionDTORepository extends MongoRepository<DailyActionDTO, String> {
}
