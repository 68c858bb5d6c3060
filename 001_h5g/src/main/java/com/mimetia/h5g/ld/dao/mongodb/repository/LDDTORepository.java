/*
 * Spring Data MongoDB repository giving CRUD access to LuckDrawDTO documents keyed by a string id.
 */
package com.mimetia.h5g.ld.dao.mongodb.repository;

import com.mimetia.h5g.ld.dto.LuckDrawDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface LDDTORepository  extends MongoRepository<LuckDrawDTO, String> {

	
}
