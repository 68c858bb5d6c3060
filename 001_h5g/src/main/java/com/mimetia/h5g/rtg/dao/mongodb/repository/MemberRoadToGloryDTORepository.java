/*
 * Spring Data MongoDB repository for MemberRoadToGloryDTO documents, keyed by the Long member id,
 * using only inherited CRUD methods.
 */
package com.mimetia.h5g.rtg.dao.mongodb.repository;

import com.mimetia.h5g.rtg.dto.MemberRoadToGloryDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberRoadToGloryDTORepository extends MongoRepository<MemberRoadToGloryDTO, Long> {
}
