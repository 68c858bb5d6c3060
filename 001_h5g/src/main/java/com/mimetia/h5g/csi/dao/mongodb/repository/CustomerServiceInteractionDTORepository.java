/*
 * Spring Data Mongo repository for interaction DTOs with Long ids, giving the DAO findById and
 * save.
 */
package com.mimetia.h5g.csi.dao.mongodb.repository;

import com.mimetia.h5g.csi.dto.CustomerServiceInteractionDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface CustomerServiceInteractionDTORepository extends MongoRepository<CustomerServiceInteractionDTO, Long> {
}
