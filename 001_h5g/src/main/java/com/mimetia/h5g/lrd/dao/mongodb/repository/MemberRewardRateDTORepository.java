/*
 * Spring Data MongoDB repository for MemberRewardRateDTO documents with Long ids; Spring supplies
 * the implementation at runtime.
 */
package com.mimetia.h5g.lrd.dao.mongodb.repository;

import com.mimetia.h5g.lrd.dto.MemberRewardRateDTO;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface MemberRewardRateDTORepository extends MongoRepository<MemberRewardRateDTO, Long> {

}
