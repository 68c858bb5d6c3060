/*
 * Spring Data MongoDB repository for MemberCastingChipDTO documents keyed by Long, generated by
 * Spring.
 */
package com.mimetia.h5g.cst.dao.mongodb.repository;

import com.mimetia.h5g.cst.dto.MemberCastingChipDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberCastingChipDTORepository extends MongoRepository<MemberCastingChipDTO,Long> {

}
