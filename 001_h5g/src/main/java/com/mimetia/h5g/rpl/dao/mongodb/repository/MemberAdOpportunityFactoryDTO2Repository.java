/*
 * Spring Data MongoDB repository for MemberAdOpportunityFactory2DTO documents, keyed by Long ids.
 */
package com.mimetia.h5g.rpl.dao.mongodb.repository;

import com.mimetia.h5g.rpl.dto.MemberAdOpportunityFactory2DTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberAdOpportunityFactoryDTO2Repository extends MongoRepository<MemberAdOpportunityFactory2DTO, Long>{

}
