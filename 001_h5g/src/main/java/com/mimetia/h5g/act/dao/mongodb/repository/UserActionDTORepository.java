/*
 * Spring Data MongoDB repository giving CRUD access to UserActionDTO documents, keyed by their
 * String id.
 */
package com.mimetia.h5g.act.dao.mongodb.repository;

import com.mimetia.h5g.act.dto.UserActionDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserActionDTORepository extends MongoRepository<UserActionDTO, String> {
}
