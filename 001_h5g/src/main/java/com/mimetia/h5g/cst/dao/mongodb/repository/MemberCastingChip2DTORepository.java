/*
 * Spring Data MongoDB repository for MemberCastingChip2DTO documents keyed by String, generated by
 * Spring.
 */
package com.mimetia.h5g.cst.dao.mongodb.repository;

import com.mimetia.h5g.cst.dto.MemberCastingChip2DTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberCastingChip2DTORepository extends MongoRepository<MemberCastingChip2DTO,String> {

}
