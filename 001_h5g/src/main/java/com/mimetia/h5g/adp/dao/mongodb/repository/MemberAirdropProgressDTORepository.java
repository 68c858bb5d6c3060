/*
 * Spring Data MongoDB repository giving CRUD access to progress DTOs keyed by Long, with no custom
 * queries.
 */
package com.mimetia.h5g.adp.dao.mongodb.repository;

import com.mimetia.h5g.adp.dto.MemberAirdropProgressDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberAirdropProgressDTORepository extends MongoRepository<MemberAirdropProgressDTO, Long> {

}
