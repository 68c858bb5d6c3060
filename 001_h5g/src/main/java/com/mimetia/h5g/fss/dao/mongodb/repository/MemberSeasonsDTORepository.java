/*
 * CRUD-only MongoDB repository for member seasons documents, which, unlike the other repositories
 * here, are keyed by a Long id.
 */
package com.mimetia.h5g.fss.dao.mongodb.repository;

import com.mimetia.h5g.fss.dto.MemberSeasonsDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberSeasonsDTORepository extends MongoRepository<MemberSeasonsDTO, Long> {
}
