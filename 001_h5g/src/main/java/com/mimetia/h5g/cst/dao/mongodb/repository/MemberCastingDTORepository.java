/*
 * Spring Data MongoDB repository for MemberCastingDTO documents keyed by String.
 */
package com.mimetia.h5g.cst.dao.mongodb.repository;

import com.mimetia.h5g.cst.dto.MemberCastingDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberCastingDTORepository extends MongoRepository<MemberCastingDTO,String> {

}
