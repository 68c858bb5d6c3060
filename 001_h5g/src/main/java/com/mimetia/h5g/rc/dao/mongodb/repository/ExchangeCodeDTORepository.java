/*
 * Spring Data MongoDB repository for stored exchange codes, keyed by the code string.
 */
package com.mimetia.h5g.rc.dao.mongodb.repository;

import com.mimetia.h5g.rc.dto.ExchangeCodeDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ExchangeCodeDTORepository extends MongoRepository<ExchangeCodeDTO, String>{
    
}
