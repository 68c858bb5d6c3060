/*
 * Spring Data MongoDB repository for MemberADTicketsDTO documents keyed by Long, supplying the
 * findById and save calls used by the Mongo DAO.
 */
package com.mimetia.h5g.adt.dao.mongodb.repository;

import com.mimetia.h5g.adt.dto.MemberADTicketsDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberADTicketsDTORepository extends MongoRepository<MemberADTicketsDTO, Long> {

}
