/*
 * Spring Data CRUD repository for exchange documents keyed by their string id.
 */
package com.mimetia.h5g.swap.dao.mongodb.repository;

import com.mimetia.h5g.swap.dto.SwapDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface SwapDTORepository extends MongoRepository<SwapDTO, String> {
}
