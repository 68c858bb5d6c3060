/*
 * Spring Data MongoDB repository giving CRUD access to suit documents by Long id.
 */
package com.mimetia.h5g.suit.dao.mongodb.repository;

import com.mimetia.h5g.suit.dto.SuitDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface SuitDTORepository
    extends MongoRepository<SuitDTO, Long> {


}
