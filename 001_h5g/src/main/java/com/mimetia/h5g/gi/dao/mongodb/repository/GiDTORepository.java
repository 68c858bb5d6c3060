/*
 * Spring Data MongoDB repository for GiDTO documents, addressed by their String
 * memberId@activityId key.
 */
package com.mimetia.h5g.gi.dao.mongodb.repository;

import com.mimetia.h5g.gi.dto.GiDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface GiDTORepository extends MongoRepository<GiDTO, String> {
}
