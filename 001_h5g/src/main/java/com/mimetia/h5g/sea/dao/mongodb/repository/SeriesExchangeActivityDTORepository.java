/*
 * Spring Data Mongo repository giving CRUD access to SeriesExchangeActivityDTO documents by String
 * id.
 */
package com.mimetia.h5g.sea.dao.mongodb.repository;

import com.mimetia.h5g.sea.dto.SeriesExchangeActivityDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface SeriesExchangeActivityDTORepository extends MongoRepository<SeriesExchangeActivityDTO, String> {
}
