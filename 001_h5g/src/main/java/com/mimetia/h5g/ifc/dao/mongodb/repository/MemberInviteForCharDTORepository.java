/*
 * Spring Data MongoDB repository for the invite DTO documents, keyed by a Long id.
 */
package com.mimetia.h5g.ifc.dao.mongodb.repository;

import com.mimetia.h5g.ifc.dto.MemberInviteForCharDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberInviteForCharDTORepository extends MongoRepository<MemberInviteForCharDTO, Long> {

}
