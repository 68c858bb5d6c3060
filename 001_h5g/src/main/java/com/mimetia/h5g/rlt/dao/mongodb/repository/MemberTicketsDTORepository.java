/*
 * Spring Data MongoDB repository for MemberTicketsDTO documents, keyed by Long id.
 */
package com.mimetia.h5g.rlt.dao.mongodb.repository;

import com.mimetia.h5g.rlt.dto.MemberTicketsDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberTicketsDTORepository extends MongoRepository<MemberTicketsDTO, Long>{

}
