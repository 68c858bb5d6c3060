/*
 * Spring Data MongoDB repository giving CRUD on sign-in DTOs keyed by their string id.
 */
package com.mimetia.h5g.aml.dao.mongodb.repository;

import com.mimetia.h5g.aml.dto.ActiveMemberLoginSignInDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface ActiveMemberLoginSignInDTORepository extends MongoRepository<ActiveMemberLoginSignInDTO, String> {
}
