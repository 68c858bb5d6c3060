/*
 * Spring Data MongoDB repository that stores and loads NppDTO documents keyed by String id.
 */
package com.mimetia.h5g.npp.dao.mongodb.repository;

import com.mimetia.h5g.npp.dto.NppDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface NppDTORepository extends MongoRepository<NppDTO,String>{
}
