/*
 * Spring Data MongoDB repository for MemberRandomPackCounterDTO documents, keyed by String ids.
 */
package com.mimetia.h5g.rpl.dao.mongodb.repository;

import com.mimetia.h5g.rpl.dto.MemberRandomPackCounterDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberRandomPackCounterDTORepository  extends  MongoRepository<  MemberRandomPackCounterDTO, String>{

}
