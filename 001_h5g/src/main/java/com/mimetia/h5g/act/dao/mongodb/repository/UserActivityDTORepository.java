/*
 * Spring Data MongoDB repository giving CRUD access to UserActivityBean documents, keyed by a Long
 * id.
 */
package com.mimetia.h5g.act.dao.mongodb.repository;

import com.mimetia.h5g.act.dto.UserActivityBean;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface UserActivityDTORepository extends MongoRepository<UserActivityBean, Long> {
}
