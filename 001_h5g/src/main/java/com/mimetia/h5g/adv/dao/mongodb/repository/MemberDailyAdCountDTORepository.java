/*
 * Spring Data MongoDB repository that gives MemberDailyAdCountDTO documents, keyed by Long, the
 * inherited MongoRepository CRUD operations.
 */
package com.mimetia.h5g.adv.dao.mongodb.repository;

import com.mimetia.h5g.adv.dto.MemberDailyAdCountDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberDailyAdCountDTORepository extends MongoRepository<MemberDailyAdCountDTO, Long>{

}
