/*
 * Spring Data MongoDB repository giving standard CRUD and query access to LevelRewardDTO documents
 * keyed by a Long id.
 */
package com.mimetia.h5g.lrr.dao.mongodb.repository;

import com.mimetia.h5g.lrr.dto.LevelRewardDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface LevelRewardDTORepository extends MongoRepository<LevelRewardDTO, Long>{

}
